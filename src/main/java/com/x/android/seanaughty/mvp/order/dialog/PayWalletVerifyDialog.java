/*
 * Asks for the payment verification code that was sent to the given phone before a wallet payment.
 * Creating the dialog starts a 60-second countdown that keeps the resend button disabled, and a
 * successful resend request to the order model starts the countdown again. Commit passes the
 * trimmed, non-empty code to the OnCodeCallback and closes; cancel only closes. The animator is
 * built in onCreateDialog and cancelled in onDestroyView.
 */
package com.x.android.seanaughty.mvp.order.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.base.BaseActivity;
import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.bean.response.ResponseStatusPhone;
import com.x.android.seanaughty.http.DataObserver;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.http.OrderInterface;

import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 钱包预先支付的二次验证码
 *
 */
public class PayWalletVerifyDialog extends DialogFragment {
    public final static String ARG_STR_PHONE = "phone";
    /**
     * Rebuilt in every onCreateDialog and shared by the first countdown, the resend callback and
     * onDestroyView.
     */
    private ValueAnimator mVerifyAnimator;
    /**
     * Set only through setListener and held in memory.
     */
    private OnCodeCallback mListener;
    private OrderInterface mOrderModel = new InterfaceManager().getOrderModel();

    public static PayWalletVerifyDialog getInstance(String phone) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_STR_PHONE, phone);
        PayWalletVerifyDialog dialog = new PayWalletVerifyDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String phone = getArguments().getString(ARG_STR_PHONE);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pay_wallet_verify, null);
        TextView content = view.findViewById(R.id.content);
        final TextView sendCode = view.findViewById(R.id.getVerifyCode);
        final EditText code = view.findViewById(R.id.code);

        // Counts from 60 down to 0 linearly over 60 000 ms, so the value drops by about one each
        // second. At 15 s the value is 60 - 0.25 * 60 = 45, shown as "45秒后重发".
        mVerifyAnimator = ValueAnimator.ofInt(60, 0);
        mVerifyAnimator.setInterpolator(new LinearInterpolator());
        mVerifyAnimator.setDuration(60 * 1000);
        mVerifyAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sendCode.setText(String.format(Locale.getDefault(), "%d秒后重发", (int) animation.getAnimatedValue()));
            }
        });
        // At the end the button gets its initial label back and becomes clickable. This also runs
        // after cancel, as in onDestroyView.
        mVerifyAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                sendCode.setText("获取验证码");
                sendCode.setEnabled(true);
            }
        });
        // The countdown starts at once because the message says a code has already been sent; the
        // button stays disabled until the countdown ends.
        sendCode.setEnabled(false);
        mVerifyAnimator.start();

        content.setText(String.format(Locale.getDefault(),
                "为了您的支付安全，系统已向您绑定的手机号%s发送支付验证码，请输入已完成支付！",
                phone));

        sendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires a logged-in user, since getUser() is read directly, and a host activity
                // that is a BaseActivity, whose module life goes to DataObserver. The button stays
                // enabled while the request is pending, and only onDataCallback disables it and
                // restarts the countdown.
                mOrderModel.payBeforeVerify(UserManager.getInstance().getUser().id, "NZH")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DataObserver<ResponseStatusPhone>(((BaseActivity) getActivity()).getModuleLife()) {
                            @Override
                            protected void onDataCallback(ResponseStatusPhone responseStatusPhone) {
                                sendCode.setEnabled(false);
                                mVerifyAnimator.start();
                            }
                        });
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String codeStr = code.getText().toString().trim();
                // An empty or whitespace-only code is ignored and the dialog stays open.
                if (!TextUtils.isEmpty(codeStr)) {
                    if (mListener != null) {
                        mListener.onCode(codeStr);
                    }
                    dismiss();
                }
            }
        });

        return new AlertDialog.Builder(getContext())
                .setView(view)
                .create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so its listeners no longer update the button after the view is
        // destroyed.
        mVerifyAnimator.cancel();
    }

    public void setListener(OnCodeCallback listener) {
        mListener = listener;
    }

    /**
     * Receives the trimmed code when commit is pressed.
     */
    public interface OnCodeCallback {
        void onCode(String code);
    }
}
