/*
 * Second-level category as a FilterItem; getId reports mainCategoryId widened from int to long,
 * since this class has no separate id field.
 */
package com.x.android.seanaughty.bean.response;

import com.x.android.seanaughty.bean.FilterItem;

/**
 * 二级类型
 */
public class ResponseProductCategory implements FilterItem {

    public int mainCategoryId;
    public String name;
    public boolean selected;

    @Override
    public long getId() {
        return mainCategoryId;
    }

    @Override
    public String name() {
        return name;
    }

}
