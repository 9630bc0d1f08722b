/*
 * Top-level category record; the name-only constructor leaves id at 0 and the other strings null.
 */
package com.x.android.seanaughty.bean.response;

/**
 * 一级分类
 */
public class ResponseMainCategories {
    public String backImg;
    public String name;
    public long id;
    public String keyword;
    public String remark;

    public ResponseMainCategories() {
    }

    public ResponseMainCategories(String name) {
        this.name = name;
    }

}
