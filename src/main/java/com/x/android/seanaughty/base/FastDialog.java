/*
 * Confirmation dialog fragment: the factory stores message and cancel text in its arguments, the
 * caller may add a cancel listener, and show stores the confirm listener before handing the
 * fragment to a FragmentManager. The AlertDialog is assembled in onCreateDialog from those
 * arguments and fields.
 */
package com.x.android.seanaughty.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

/**
 * 快速构建的提示对话框: 一条消息, 取消按钮与确定按钮
 */
public class FastDialog extends DialogFragment {
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_CANCEL_TEXT = "cancelText";

    /**
     * Kept only in fields, not in the arguments, so a dialog re-created from its arguments has no
     * listeners and both buttons simply close it.
     */
    private DialogInterface.OnClickListener mCancelListener;
    private DialogInterface.OnClickListener mConfirmListener;

    /**
     * 只构建, 由show显示
     */
    public static FastDialog showMessageDialog(String message, String cancelText) {
        FastDialog dialog = new FastDialog();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_CANCEL_TEXT, cancelText);
        dialog.setArguments(args);
        return dialog;
    }

    public FastDialog setCancelListener(DialogInterface.OnClickListener listener) {
        mCancelListener = listener;
        return this;
    }

    public void show(FragmentManager manager, DialogInterface.OnClickListener confirmListener) {
        mConfirmListener = confirmListener;
        // The class's simple name is the tag, usable with findFragmentByTag.
        show(manager, FastDialog.class.getSimpleName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString(ARG_MESSAGE))
                .setNegativeButton(getArguments().getString(ARG_CANCEL_TEXT), mCancelListener)
                .setPositiveButton("确定", mConfirmListener)
                .create();
    }
}
