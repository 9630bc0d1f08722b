/*
 * Shows a confirmation dialog with a message and two buttons, with all three texts kept in the
 * fragment arguments so they survive recreation. getInstance builds the argument bundle,
 * onCreateDialog reads it back into an inflated layout, and the two setters attach optional click
 * callbacks. Callers set the callbacks after getInstance and before showing the dialog. Each
 * button runs its callback, if one is set, and then dismisses the dialog.
 */
package com.x.android.seanaughty.mvp.order.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.x.android.seanaughty.R;

/**
 * 确认dialog
 *
 */
public class ConfirmDialog extends DialogFragment {
    /**
     * Argument keys shared by getInstance and onCreateDialog; if only one side is renamed, the
     * matching view shows empty text.
     */
    public final static String ARG_STR_CONTENT = "content";
    public final static String ARG_STR_CANCEL_CONTENT = "cancelContent";
    public final static String ARG_STR_CONFIRM_CONTENT = "confirmContent";
    /**
     * Held only in memory, not in the arguments; onCreate uses a null mListener to spot a
     * recreated instance.
     */
    private View.OnClickListener mListener, mCancelListener;

    public static ConfirmDialog getInstance(String content) {
        // Uses the default labels for cancel and OK.
        return getInstance(content, "取消", "确定");
    }

    public static ConfirmDialog getInstance(String content, String cancelContent, String confirmContent) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_STR_CONTENT, content);
        bundle.putString(ARG_STR_CANCEL_CONTENT, cancelContent);
        bundle.putString(ARG_STR_CONFIRM_CONTENT, confirmContent);
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listeners are not saved with the fragment. One recreated after a restart has none, so
        // it closes rather than offer a confirm that does nothing; the user asks again.
        if (savedInstanceState != null && mListener == null) {
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null parent because the AlertDialog hosts the view; the layout must
        // provide the content, cancel and commit ids, or findViewById returns null and setText
        // throws.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_confirm, null);
        TextView content = view.findViewById(R.id.content);
        Button cancel = view.findViewById(R.id.cancel);
        Button confirm = view.findViewById(R.id.commit);

        content.setText(getArguments().getString(ARG_STR_CONTENT));
        cancel.setText(getArguments().getString(ARG_STR_CANCEL_CONTENT));
        confirm.setText(getArguments().getString(ARG_STR_CONFIRM_CONTENT));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, while the dialog is still attached; with no
                // callback the button only closes the dialog.
                if (mCancelListener != null) {
                    mCancelListener.onClick(v);
                }
                dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(v);
                }
                dismiss();
            }
        });

        return new AlertDialog.Builder(getContext())
                .setView(view)
                .create();
    }

    /**
     * Call this before showing the dialog. The value is lost when the fragment is recreated, which
     * is why onCreate closes such an instance.
     */
    public void setCommitClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        mCancelListener = listener;
    }
}
