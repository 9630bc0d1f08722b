/*
 * Returns the screen width in pixels, read from ContextHolder's context when it has one and from
 * system resources otherwise.
 */
package com.x.android.seanaughty.widget;

import android.content.res.Resources;

import com.x.android.seanaughty.util.ContextHolder;

public class ScreenUtils {
    private ScreenUtils() {}

    public static int getScreenWidth() {
        Resources res = ContextHolder.getContext() != null ? ContextHolder.getContext().getResources() : Resources.getSystem();
        return res.getDisplayMetrics().widthPixels;
    }
}
