/*
 * Message center summary holding a count and latest message for each of three categories. A static
 * helper turns a Unicorn UnicornMessage into preview text.
 */
package com.x.android.seanaughty.bean.response;

import com.qiyukf.unicorn.api.msg.MsgTypeEnum;
import com.qiyukf.unicorn.api.msg.UnicornMessage;

public class ResponseMessageIndex {

    public int sysMsgCount;
    public ResponseMessage systemMsg;

    public int logisticsMsgCount;
    public ResponseMessage logisticsMsg;

    public int activityMsgCount;
    public ResponseMessage activityMsg;

    /**
     * 格式化一下
     */
    public static String formatQiyuMessageType(UnicornMessage message) {
        String content;
        MsgTypeEnum type = message.getMsgType();
        if (type == MsgTypeEnum.text)
            content = message.getContent();
        else if (type == MsgTypeEnum.appCustom)
            content = "[自定义消息]";
        else if (type == MsgTypeEnum.audio)
            content = "[语音]";
        else if (type == MsgTypeEnum.image)
            content = "[图片]";
        else if (type == MsgTypeEnum.file)
            content = "[文件]";
        else if (type == MsgTypeEnum.location)
            content = "[位置]";
        else if (type == MsgTypeEnum.video)
            content = "[视频]";
        else if (type == MsgTypeEnum.custom)
            content = "[自定义消息]";
        else if (type == MsgTypeEnum.tips)
            content = message.getContent();
        else if (type == MsgTypeEnum.notification)
            content = "[通知]";
        else
            content = "[未知消息]";
        return content;
    }
}
