/*
 * Shows a home-page popup image in an AlertDialog with a close button. Instances must come from
 * getInstance, because onCreateDialog reads the popup back from the arguments Bundle, which the
 * fragment framework restores after recreation. A tap on the image hands the action to the popup's
 * clickEvent and closes the dialog only when that returns true.
 */
package com.x.android.seanaughty.mvp.mall.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.x.android.seanaughty.R;
import com.x.android.seanaughty.bean.response.ResponseIndexPopup;

/**
 * 首页弹窗 点击图片处理弹窗事件, 关闭按钮关闭
 */
public class PopupDialog extends DialogFragment {
    public final static String ARG_SER_POPUP = "popup";

    public static PopupDialog getInstance(ResponseIndexPopup popup) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_SER_POPUP, popup);
        PopupDialog dialog = new PopupDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments() is null when the dialog was built with the plain constructor, so this
        // line then throws.
        final ResponseIndexPopup popup = (ResponseIndexPopup) getArguments().getSerializable(ARG_SER_POPUP);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_index_popup, null);
        ImageView image = view.findViewById(R.id.image);
        // Glide.with(this) ties the image load to this fragment's lifecycle.
        Glide.with(this).load(popup.src).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 未登录时打开登录页, 弹窗保留
                if (popup.clickEvent(0, getContext()))
                    dismiss();
            }
        });
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return new AlertDialog.Builder(getContext())
                .setView(view)
                .create();
    }
}
