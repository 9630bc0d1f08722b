/*
 * Debug and info logging under one tag, silent unless configAllowLog is set.
 */
package com.bramelio.unionpay.plugin.log;

import android.util.Log;

import com.bramelio.unionpay.plugin.log.utils.SystemUtil;

/**
 * 插件日志，configAllowLog 为 false 时不输出
 */
public class LogUtils {
    private static final String TAG = "bramelio";

    /**
     * Public and static, so this one switch controls every caller; it is off by default.
     */
    public static boolean configAllowLog = false;

    public static void d(Object msg) {
        if (configAllowLog) {
            // The message is converted only when logging is on, so a disabled call costs only the
            // flag check.
            Log.d(TAG, SystemUtil.objectToString(msg));
        }
    }

    public static void i(Object msg) {
        if (configAllowLog) {
            Log.i(TAG, SystemUtil.objectToString(msg));
        }
    }
}
