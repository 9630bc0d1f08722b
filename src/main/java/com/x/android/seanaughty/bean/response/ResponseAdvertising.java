/*
 * Public-field holder for an advertisement's image source, link target and name.
 */
package com.x.android.seanaughty.bean.response;

public class ResponseAdvertising {
    public String src;
    public String link;
    public String name;
}
