/*
 * Extra data carried by a push message: a type and message id.
 */
package com.x.android.seanaughty.bean;

/**
 * 极光推送附加信息的类设置
 */

public class PushExtra {

    //此处是依据当前返回的字样 但具体是什么不明确

    public int type;
    public int msgId;


}
