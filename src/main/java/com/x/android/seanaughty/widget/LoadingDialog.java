/*
 * A spinner-only DialogFragment for pending requests. A showing flag is set as soon as show is
 * called, so repeated show calls add one fragment only. dismiss is ignored until that flag is set,
 * and it is cleared however the dialog closes.
 */
package com.x.android.seanaughty.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 请求时的加载框 一个界面共用一个实例: 已显示时再show不重复添加, 未显示时dismiss不做任何事
 */
public class LoadingDialog extends DialogFragment {
    /**
     * Set before the fragment transaction commits, so a second show made before the first commit
     * takes effect is still blocked. isAdded covers the case after it does.
     */
    private boolean mShowing;

    public void show(FragmentManager manager) {
        if (mShowing || isAdded())
            return;
        mShowing = true;
        show(manager, LoadingDialog.class.getSimpleName());
    }

    @Override
    public void dismiss() {
        if (!mShowing)
            return;
        mShowing = false;
        // The state-loss variant avoids an IllegalStateException when dismissing after the host
        // has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dismissal by back press or an outside touch also arrives here, which lets the next show
        // go through.
        mShowing = false;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(getActivity()));
        // A transparent window background leaves only the ProgressBar visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }
}
