package com.x.android.seanaughty.mvp.account.view;

import com.x.android.seanaughty.base.BaseView;

/**
 * Desc   : 个人信息页功能接口
 */

public interface PersonInfoView extends BaseView {
}
