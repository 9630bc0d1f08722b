/*
 * Brand record implementing FilterItem by returning its id and name fields directly, so it fits
 * wherever a FilterItem is expected.
 */
package com.x.android.seanaughty.bean.response;

import com.x.android.seanaughty.bean.FilterItem;

public class ResponseBrand implements FilterItem {

    public long id;
    public String name;
    public String logo;
    public String detail;
    public String intro;
    public String backImg;

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String name() {
        return name;
    }
}
