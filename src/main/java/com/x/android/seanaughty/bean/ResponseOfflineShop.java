/*
 * Offline shop record; Gson fills shopName from JSON "name" and workTime from "time".
 */
package com.x.android.seanaughty.bean;

import com.google.gson.annotations.SerializedName;

public class ResponseOfflineShop {

    @SerializedName("name")
    public String shopName;

    @SerializedName("time")
    public String workTime;

    public String phone;

    public String address;

}
