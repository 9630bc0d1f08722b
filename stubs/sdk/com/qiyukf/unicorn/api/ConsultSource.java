/*
 * Stand-in for the Qiyu customer-service SDK's consult source (com.qiyukf.unicorn): where a chat
 * is opened from, and the shop it is for.
 */
package com.qiyukf.unicorn.api;

public class ConsultSource {
    public String uri;
    public String title;
    public String custom;
    public String shopId;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
