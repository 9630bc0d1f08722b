/*
 * Login result holding user id, avatar, name and an integer new-customer flag.
 */
package com.x.android.seanaughty.bean.response;

public class ResponseLogin {

    public String id;
    public String avatarUrl;
    public String fullName;
    public int isNewCustomer;

}
