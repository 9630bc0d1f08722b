/*
 * Message record with type and showType as ints, and push and end times as long values.
 */
package com.x.android.seanaughty.bean.response;

public class ResponseMessage {

    public int id;
    public int type;
    public String alert;
    public int showType;
    public String href;
    public String thumbnail;
    public long pushTime;
    public String subtitle;
    public String news;
    public long endTime;
}
