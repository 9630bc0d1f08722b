/*
 * Holds one customer-service profile entry as a key, a display label and a value.
 */
package com.x.android.seanaughty.bean;

/**
 * 客服系统中的一项用户资料 key/label/value
 */
public class ServerUserInfo {
    public String key;
    public String label;
    public String value;

    public ServerUserInfo(String key, String label, String value) {
        this.key = key;
        this.label = label;
        this.value = value;
    }
}
