package com.x.android.seanaughty.mvp.account.view;

import com.x.android.seanaughty.base.BaseView;

/**
 * Desc   : 修改密码接口
 */

public interface ChangePasswordView extends BaseView {
}
