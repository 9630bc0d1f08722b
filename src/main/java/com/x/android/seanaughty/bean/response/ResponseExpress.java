/*
 * One tracking entry; Gson fills the time field from the JSON key ftime.
 */
package com.x.android.seanaughty.bean.response;

import com.google.gson.annotations.SerializedName;

public class ResponseExpress {

    public String context;
    @SerializedName("ftime")
    public String time;

}
