/*
 * Collection entry record; productid is an int while customerid and price are strings.
 */
package com.x.android.seanaughty.bean.response;

/**
 * 添加收藏
 */
public class ResponseAddCollection {

    public int id;
    public String createTime;
    public String customerid;
    public String price;
    public int productid;

}
