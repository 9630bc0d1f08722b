/*
 * Stand-in for the Qiyu customer-service SDK's chat message (com.qiyukf.unicorn).
 */
package com.qiyukf.unicorn.api.msg;

public interface UnicornMessage {
    MsgTypeEnum getMsgType();

    String getContent();

    long getTime();
}
