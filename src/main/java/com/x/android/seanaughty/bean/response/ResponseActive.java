/*
 * Public-field holder for one activity's id, name, rule, subtitle, image and home limit.
 */
package com.x.android.seanaughty.bean.response;

public class ResponseActive {
    public long id;
    public String name;
    public int rule;
    public String subTitle;
    public String imgUrl;
    public int homeLimit;
}
