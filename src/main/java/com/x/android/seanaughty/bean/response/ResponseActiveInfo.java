/*
 * Holds two ResponseActive values under separate field names; either may be null.
 */
package com.x.android.seanaughty.bean.response;

public class ResponseActiveInfo {

    public ResponseActive activity;
    public ResponseActive data;

}
