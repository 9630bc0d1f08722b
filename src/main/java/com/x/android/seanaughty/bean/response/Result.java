/*
 * Generic envelope that carries a payload of type T alongside status, message, session id and an
 * error code; the two constants name the status values 0 and 8.
 */
package com.x.android.seanaughty.bean.response;

public class Result<T> {

    /**
     * 返回状态，0表示成功
     */
    public int    status;
    /**
     * 返回消息
     */
    public String message;
    /**
     * 会话id
     */
    public String sessionId;
    /**
     * 返回的error code
     */
    public int    code;
    /**
     * 返回的数据
     */
    public T      data;

    public static final int STATUS_SUCCESS         = 0;
    public static final int STATUS_INVALID_COUNTRY = 8;

}
