/*
 * Wraps one hot-search keyword string; no other fields are kept.
 */
package com.x.android.seanaughty.bean.response;

public class ResponseHotSearch {
    public String keyword;
}
