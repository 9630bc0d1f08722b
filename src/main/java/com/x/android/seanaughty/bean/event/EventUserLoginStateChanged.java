/*
 * Event carrying one boolean login state, fixed at construction and exposed through isLogin.
 */
package com.x.android.seanaughty.bean.event;

public class EventUserLoginStateChanged {

    private boolean isLogin;

    public EventUserLoginStateChanged(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public boolean isLogin() {
        return isLogin;
    }
}
