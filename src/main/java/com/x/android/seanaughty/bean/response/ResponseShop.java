/*
 * Shop record from a response, exposed as a FilterItem where getId returns id and name() returns
 * name.
 */
package com.x.android.seanaughty.bean.response;

import com.x.android.seanaughty.bean.FilterItem;

public class ResponseShop implements FilterItem {

    public long id;
    public String name;

    public ResponseShop() {
    }

    public ResponseShop(long id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String name() {
        return name;
    }
}
