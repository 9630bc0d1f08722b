/*
 * Plain holder pairing a phone string with an integer status.
 */
package com.x.android.seanaughty.bean.response;

public class ResponseStatusPhone {
    public String phone;
    public int status;
}
