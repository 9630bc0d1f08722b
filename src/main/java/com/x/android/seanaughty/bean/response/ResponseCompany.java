/*
 * Public-field holder for company profile data: identity, contact channels and display strings,
 * all strings except the numeric id.
 */
package com.x.android.seanaughty.bean.response;

public class ResponseCompany {

    public long id;
    public String name;
    public String logo;
    public String address;
    public String introduce;
    public String brand;
    public String complain;
    public String customerService;
    public String wechatService;
    public String qrcode;
    public String copyright;

}
