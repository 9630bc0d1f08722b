/*
 * Declares the login screen contract, from which the caller reads the login type, account and
 * password.
 */
package com.x.android.seanaughty.mvp.account.view;

import com.x.android.seanaughty.base.BaseView;

/**
 * Desc   : 登录功能接口
 */

public interface LoginView extends BaseView {

    int LOGIN_BY_ACCOUNT = 1;
    /**
     * Value 2, one left shift of LOGIN_BY_ACCOUNT, so the two login types never share a value.
     */
    int LOGIN_BY_VERIFY_CODE = LOGIN_BY_ACCOUNT << 1;

    @interface LoginType {
    }

    @LoginType
    int getLoginType();

    String getAccount();

    String getPassword();
}
