/*
 * Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), which no registry serves.
 * Plain stand-in: it keeps no chat; there are never unread messages or a last message, and
 * opening the service screen only logs. Only the members the app calls.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

import com.qiyukf.unicorn.api.msg.UnicornMessage;

public class Unicorn {
    private static final String TAG = "Unicorn";

    private Unicorn() {}

    public static void init(Context context, String appKey) {
        Log.i(TAG, "init " + appKey);
    }

    public static void setUserInfo(YSFUserInfo userInfo) {
        Log.i(TAG, "setUserInfo " + (userInfo == null ? null : userInfo.userId));
    }

    public static void logout() {
        Log.i(TAG, "logout");
    }

    /**
     * The listener is neither kept nor removed, so it is never called; in the Qiyu SDK, true
     * registers it and false removes it.
     */
    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Log.i(TAG, "openServiceActivity " + title + " " + source.uri);
    }

    public static UnicornMessage queryLastMessage() {
        return null;
    }

    public static int getUnreadCount() {
        return 0;
    }
}
