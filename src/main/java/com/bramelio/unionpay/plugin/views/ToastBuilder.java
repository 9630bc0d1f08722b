/*
 * Collects text and duration through chained setters, then makes a Toast from them.
 */
package com.bramelio.unionpay.plugin.views;

import android.content.Context;
import android.widget.Toast;

public class ToastBuilder {
    private final Context context;
    private String text;
    private int duration = Toast.LENGTH_SHORT;

    public ToastBuilder(Context context) {
        this.context = context;
    }

    public ToastBuilder setText(String text) {
        this.text = text;
        return this;
    }

    public ToastBuilder setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public Toast create() {
        // Only builds the Toast; the caller still has to call show() on it, and text left unset is
        // passed as null.
        return Toast.makeText(context, text, duration);
    }
}
