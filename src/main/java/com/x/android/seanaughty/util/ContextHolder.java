/*
 * Stores one process-wide Context in a static field; getContext returns null until init has been
 * called.
 */
package com.x.android.seanaughty.util;

import android.content.Context;

/**
 * 持有AppApplication实例, 由AppApplication最先设置
 */
public class ContextHolder {
    private static Context sContext;

    private ContextHolder() {}

    public static void init(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }
}
