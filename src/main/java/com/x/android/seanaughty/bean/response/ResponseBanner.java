/*
 * Banner record of public strings plus an integer showType.
 */
package com.x.android.seanaughty.bean.response;

public class ResponseBanner {

    public String src;
    public String link;
    public String shopId;
    public String showData;
    public String name;
    public String bgColor;
    public int showType;

    public ResponseBanner() {
    }

    /**
     * Sets only src; every other string stays null and showType stays 0.
     */
    public ResponseBanner(String src) {
        this.src = src;
    }
}
