/*
 * Handles the phone-verification step of password recovery. getVerifyCode validates the number
 * against the area code, requests a code and runs a 60-second resend countdown on the send view.
 * verify forwards phone and code to ForgotPasswordChangePasswordActivity under
 * ForgotPasswordPresenter's extra keys. changePassword validates and submits everything on one
 * screen. The send view is disabled during a request and re-enabled on every failure branch or
 * when the countdown ends.
 */
package com.x.android.seanaughty.mvp.account.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.base.AppPresenter;
import com.x.android.seanaughty.bean.response.Result;
import com.x.android.seanaughty.http.EmptyObserver;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.http.UserInterface;
import com.x.android.seanaughty.mvp.account.activity.ForgotPasswordChangePasswordActivity;
import com.x.android.seanaughty.mvp.account.view.ForgotPasswordVerifyView;
import com.x.android.seanaughty.util.N;

import java.util.Locale;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class ForgotPasswordVerifyPresenter extends AppPresenter<ForgotPasswordVerifyView> {

    UserInterface mModel = new InterfaceManager().getUserModel();

    /**
     * A length other than 11 is refused first. Then area code 64 requires a leading 02 and area
     * code 61 a leading 04. With 64, 02123456789 passes while 03123456789 is refused; other area
     * codes get only the length check.
     */
    public void getVerifyCode(String areaCode, String phone, final TextView sendVerifyView) {
        if (phone.length() != 11) {
            N.showShort("手机格式错误");
            return;
        } else if ("64".equals(areaCode) && !"02".equals(phone.substring(0, 2))) {
            N.showShort("请输入02开头的完整号码");
            return;
        } else if ("61".equals(areaCode) && !"04".equals(phone.substring(0, 2))) {
            N.showShort("请输入04开头的完整号码");
            return;
        }
        sendVerifyView.setEnabled(false);
        mModel
                .forgotPasswordVerify(areaCode, phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure only logs the stack trace and re-enables the button;
                        // no message is shown.
                        e.printStackTrace();
                        sendVerifyView.setEnabled(true);
                    }

                    @Override
                    public void onNext(Result result) {
                        if (result != null) {
                            if (result.code == Result.STATUS_SUCCESS) {
                                // Counts 60 down to 0 over 60000 ms, linear, so the label drops by
                                // about one each second.
                                ValueAnimator animator = ValueAnimator.ofInt(60, 0);
                                animator.setInterpolator(new LinearInterpolator());
                                animator.setDuration(60000L);
                                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        sendVerifyView.setText(String.format(Locale.getDefault(), "%d秒后重发", (int) animation.getAnimatedValue()));
                                    }
                                });
                                animator.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        sendVerifyView.setText("获取验证码");
                                        sendVerifyView.setEnabled(true);
                                    }
                                });
                                animator.start();
                                N.showShort(mView.getViewContext().getString(R.string.verify_hint));
                            } else if (result.code == Result.STATUS_INVALID_COUNTRY) {
                                String hint = result.message;
                                if (TextUtils.equals("64", areaCode)) {
                                    hint = "请输入以02开头的完整号码";
                                } else if (TextUtils.equals("61", areaCode)) {
                                    hint = "请输入以04开头的完整号码";
                                }
                                mView.setEditErrorHint(R.id.phone, hint);
                                sendVerifyView.setEnabled(true);
                            } else {
                                sendVerifyView.setEnabled(true);
                                N.showLong(result.message);
                            }
                        } else {
                            // A null result is reported with a generic long toast after the button
                            // is re-enabled.
                            sendVerifyView.setEnabled(true);
                            N.showLong("数据异常");
                        }
                    }
                });
    }

    /**
     * Only checks that both fields are non-empty. The code is not checked with the server here; it
     * is passed on and sent with the new password in ForgotPasswordPresenter.changePassword.
     */
    public void verify(String phone, String verify) {
        if (TextUtils.isEmpty(phone)) {
            N.showShort("手机号不能为空");
            return;
        }
        if (TextUtils.isEmpty(verify)) {
            N.showShort("验证码不能为空");
            return;
        }

        Intent intent = new Intent(mView.getViewContext(), ForgotPasswordChangePasswordActivity.class);
        intent.putExtra(ForgotPasswordPresenter.ARG_STR_PHONE, phone);
        intent.putExtra(ForgotPasswordPresenter.ARG_STR_CODE, verify);
        mView.getViewContext().startActivity(intent);
        mView.finishSelf();
    }

    /**
     * Checking stops at the first failure: empty phone, empty code, either password shorter than 6
     * characters, then a mismatch. A password "12345" stops at the length check even if the repeat
     * matches. password and repassword are dereferenced directly, so neither may be null.
     */
    public void changePassword(String phone, String verify, String password, String repassword) {
        if (TextUtils.isEmpty(phone)) {
            N.showShort("手机号不能为空");
            return;
        }
        if (TextUtils.isEmpty(verify)) {
            N.showShort("验证码不能为空");
            return;
        }
        if (password.length() < 6) {
            N.showShort("密码不能小于6位");
            return;
        }
        if (repassword.length() < 6) {
            N.showShort("确认密码不能小于6位");
            return;
        }
        if (!TextUtils.equals(password, repassword)) {
            N.showShort("两次输入的密码不一致");
            return;
        }

        mModel.forgotPasswordChangePassword(phone, verify, password)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EmptyObserver() {
                    @Override
                    public void onSuccess() {
                        N.showShort("修改成功");
                        Activity activity = (Activity) mView.getViewContext();
                        // RESULT_OK is set before finishSelf so the caller receives it.
                        activity.setResult(Activity.RESULT_OK);
                        mView.finishSelf();
                    }
                });
    }
}
