/*
 * Message list entry that sorts newest first by pushTime.
 */
package com.x.android.seanaughty.bean;

import android.support.annotation.NonNull;

public class MessageIndexItem implements Comparable<MessageIndexItem> {


    /**
     * logo : 1
     * title : 客服消息
     * type : 0
     * unreadCount : 5
     * content : 和业务员产生关联
     * time : 10:26
     * pushTime ：0

     */

    public int logo;
    public String title;
    public int type;
    public int unreadCount;
    public String content;

    public String time;
    public int pushTime;

    @Override
    public int compareTo(@NonNull MessageIndexItem o) {
        // Descending order: with pushTime 5 and 9, the item with 9 sorts first.
        return o.pushTime - this.pushTime;
    }
}
