/*
 * Stand-in for the Qiyu customer-service SDK's message types (com.qiyukf.unicorn).
 */
package com.qiyukf.unicorn.api.msg;

public enum MsgTypeEnum {
    text, image, audio, video, location, file, notification, tips, custom, appCustom
}
