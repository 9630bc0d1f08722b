/*
 * Index tip record with image, link, name, shop id and showData strings.
 */
package com.x.android.seanaughty.bean.response;

public class ResponseIndexTip {

    public String src;
    public String link;
    public String name;
    public String shopId;
    public String showData;

}
