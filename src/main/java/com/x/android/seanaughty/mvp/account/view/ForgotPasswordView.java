package com.x.android.seanaughty.mvp.account.view;

import com.x.android.seanaughty.base.BaseView;

/**
 * Desc   : 忘记密码接口
 */

public interface ForgotPasswordView extends BaseView {
}
