package com.x.android.seanaughty.mvp.account.view;

import com.x.android.seanaughty.base.BaseView;

/**
 * Desc   : 绑定账号接口
 */

public interface BindAccountView extends BaseView {
}
