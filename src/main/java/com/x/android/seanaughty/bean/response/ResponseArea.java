/*
 * Holds one area entry: a numeric id and its display name.
 */
package com.x.android.seanaughty.bean.response;

/**
 * 地区
 */
public class ResponseArea {

    public long id;
    public String areaName;

}
