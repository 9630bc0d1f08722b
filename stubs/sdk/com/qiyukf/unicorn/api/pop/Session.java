/*
 * Stand-in for the Qiyu customer-service SDK's chat session (com.qiyukf.unicorn).
 */
package com.qiyukf.unicorn.api.pop;

public interface Session {
    String getContactId();

    int getUnreadCount();
}
