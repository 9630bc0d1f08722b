/*
 * Shows short or long toasts from any thread; the overloads without a Context use ContextHolder,
 * which must have been initialized.
 */
package com.x.android.seanaughty.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast 不在主线程调用时转到主线程显示
 */
public class N {
    private N() {}

    public static void showShort(String msg) {
        show(ContextHolder.getContext(), msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(ContextHolder.getContext(), msg, Toast.LENGTH_LONG);
    }

    public static void showShort(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    private static void show(final Context context, final String msg, final int duration) {
        // On the main thread the toast is shown at once; from any other thread it is posted to the
        // main Looper, since a Toast needs a Looper on its thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, duration).show();
                }
            });
        }
    }
}
