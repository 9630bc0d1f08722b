/*
 * Shows a customer-service QR code image, loaded by Glide from the URL in the arguments, inside an
 * AlertDialog whose close button dismisses it. Create it with getInstance, since onCreateDialog
 * reads the URL from the arguments Bundle.
 */
package com.x.android.seanaughty.mvp.order.dialog;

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

/**
 * 联系客服dialog 显示客服二维码
 */
public class ContactServerDialog extends DialogFragment {
    public final static String ARG_STR_QRCODE = "qrcode";

    public static ContactServerDialog getInstance(String qrcodeUrl) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_STR_QRCODE, qrcodeUrl);
        ContactServerDialog dialog = new ContactServerDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because AlertDialog.Builder.setView supplies the container.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_contact_server, null);
        // Glide.with(this) binds the load to this dialog fragment, so it stops when the fragment
        // goes away.
        Glide.with(this).load(getArguments().getString(ARG_STR_QRCODE)).into((ImageView) view.findViewById(R.id.image));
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
