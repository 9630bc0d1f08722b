/*
 * Stand-in for the Qiyu customer-service SDK's user info (com.qiyukf.unicorn): the fields the app sets.
 */
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String data;
}
