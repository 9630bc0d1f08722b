/*
 * Builds in code a horizontal row of a spinning ProgressBar and a text label, and serves as the
 * BramelioLoading whose show and dismiss come straight from Dialog.
 */
package com.bramelio.unionpay.plugin.views;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 默认加载框：不可取消的进度框
 */
public class DefaultLoadingDialog extends Dialog implements BramelioLoading {

    public DefaultLoadingDialog(Activity activity) {
        super(activity);
        // Back key and outside touches cannot close it; only dismiss does.
        setCancelable(false);
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setText("支付处理中...");
        text.setPadding(30, 0, 0, 0);
        layout.addView(text);
        setContentView(layout);
    }
}
