/*
 * Stand-in for the JPush push service SDK (cn.jpush.android.api), which no registry serves.
 * Plain stand-in: no push arrives; the calls only log. Only the members the app calls.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static final String TAG = "JPush";

    private JPushInterface() {}

    public static void init(Context context) {
        Log.i(TAG, "init");
    }

    public static void setAlias(Context context, int sequence, String alias) {
        Log.i(TAG, "setAlias " + sequence + " " + alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        Log.i(TAG, "deleteAlias " + sequence);
    }

    public static void resumePush(Context context) {
        Log.i(TAG, "resumePush");
    }
}
