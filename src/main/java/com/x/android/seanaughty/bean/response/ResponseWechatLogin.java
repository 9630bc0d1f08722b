/*
 * Fields of a WeChat OAuth token reply; errcode and errmsg carry the failure details instead of
 * tokens.
 */
package com.x.android.seanaughty.bean.response;

public class ResponseWechatLogin {
    /**
     * expires_in : 7200
     * scope : snsapi_userinfo
     */

    public String access_token;
    public int    expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;
    public String errcode;
    public String errmsg;
}
