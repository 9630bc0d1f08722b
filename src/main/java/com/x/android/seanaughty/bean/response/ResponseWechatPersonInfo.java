/*
 * Holds WeChat profile fields: avatar link, nickname, unionid and an error message.
 */
package com.x.android.seanaughty.bean.response;

public class ResponseWechatPersonInfo {

    public String headimgurl;
    public String nickname;
    public String unionid;
    public String errmsg;
}
