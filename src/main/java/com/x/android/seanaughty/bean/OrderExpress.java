package com.x.android.seanaughty.bean;

/**
 * Field names match the keys of the sample data above.
 */
public class OrderExpress {

    /**
     * company : NZH
     * code : NZ00021641
     * name : NZ Post
     * url : http://www.nzpost.co.nz/tracking?id=NZ00021641
     */

    public String company;
    public String code;
    public String name;
    public String url;

}
