/*
 * Declares the register screen contract, whose one callback receives the image verification code
 * as a string.
 */
package com.x.android.seanaughty.mvp.account.view;

import com.x.android.seanaughty.base.BaseView;

/**
 * Desc   : 注册功能接口
 */

public interface RegisterView extends BaseView {
    void setImgVerifyCode(String baseEncode);
}
