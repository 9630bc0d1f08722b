/*
 * Writes error messages to logcat under one fixed tag; a null message is logged as the text null.
 */
package com.x.android.seanaughty.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "seanaughty";

    private Logger() {}

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
