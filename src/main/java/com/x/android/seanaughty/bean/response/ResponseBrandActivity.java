/*
 * Brand activity record; unlike ResponseActive, its id and homeIndex are strings.
 */
package com.x.android.seanaughty.bean.response;

public class ResponseBrandActivity {
    public String id;
    public String name;
    public String subTitle;
    public String imgUrl;
    public String homeIndex;
}
