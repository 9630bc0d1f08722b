/*
 * Serializable address record whose short Java field names map through Gson @SerializedName to
 * receive-prefixed JSON keys. Renaming a Java field keeps the JSON mapping, while editing an
 * annotation value changes which key is read.
 */
package com.x.android.seanaughty.bean.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseAddress implements Serializable {
    public long id;
    @SerializedName("receiveName")
    public String name;
    @SerializedName("receiveIdCard")
    public String idCard;
    @SerializedName("receiveProvince")
    public String province;
    @SerializedName("receiveCity")
    public String city;
    @SerializedName("receiveArea")
    public String area;
    @SerializedName("receiveAddress")
    public String address;
    @SerializedName("receivePhone")
    public String phone;
}
