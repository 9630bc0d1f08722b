/*
 * Links an external open id to a shop account through phone verification. sendVerifyCode requests
 * an SMS code and runs a 60-second resend countdown on the given button. bind logs in by phone and
 * code, then either hands a new customer to NewAccountSetPasswordActivity or binds the open id to
 * the existing account and logs in by it; setNewPassword finishes sign-up. Server replies are
 * observed on the main thread, and each successful login stores the returned id through
 * UserManager.getInstance().login before the screen closes.
 */
package com.x.android.seanaughty.mvp.account.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.text.TextUtils;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.base.AppPresenter;
import com.x.android.seanaughty.base.BaseActivity;
import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.bean.response.ResponseLogin;
import com.x.android.seanaughty.bean.response.Result;
import com.x.android.seanaughty.http.DataObserver;
import com.x.android.seanaughty.http.EmptyObserver;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.http.UserInterface;
import com.x.android.seanaughty.mvp.account.activity.NewAccountSetPasswordActivity;
import com.x.android.seanaughty.mvp.account.view.BindAccountView;
import com.x.android.seanaughty.mvp.common.activity.MainActivity;
import com.x.android.seanaughty.util.N;
import com.x.android.seanaughty.util.Utils;

import java.util.Locale;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class BindAccountPresenter extends AppPresenter<BindAccountView> {

    /**
     * Completes sign-up once a password is chosen. A null or empty openId selects the plain phone
     * login; otherwise the open id is bound while logging in. The bind branch sends
     * Utils.getMd5(password, false) and the phone branch sends the password as typed. Both
     * branches start MainActivity before finishSelf, so the user lands on the main screen.
     */
    public void setNewPassword(String openId, String phone, String verifyCode, String areaCode, String password, String username, String avatarUrl) {
        // A new Retrofit client for a fixed base address is built on every call, and the
        // UserInterface it creates lives only in this method.
        UserInterface userModel = new InterfaceManager().getRetrofit("https://www.shop.example/").create(UserInterface.class);
        if (TextUtils.isEmpty(openId)) {
            userModel.loginByPhoneVerify(areaCode, phone, verifyCode, password, "app")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DataObserver<ResponseLogin>(((BaseActivity) mView.getViewContext()).getModuleLife()) {
                        @Override
                        protected void onDataCallback(ResponseLogin responseLogin) {
                            UserManager.getInstance().login(responseLogin.id);
                            mView.getViewContext().startActivity(new Intent(mView.getViewContext(), MainActivity.class));
                            mView.finishSelf();
                        }
                    });
        } else {
            userModel.bindAndLogin(areaCode, phone, verifyCode, openId, username, avatarUrl, Utils.getMd5(password, false))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DataObserver<ResponseLogin>(((BaseActivity) mView.getViewContext()).getModuleLife()) {
                        @Override
                        protected void onDataCallback(ResponseLogin responseLogin) {
                            UserManager.getInstance().login(responseLogin.id);
                            mView.getViewContext().startActivity(new Intent(mView.getViewContext(), MainActivity.class));
                            mView.finishSelf();
                        }
                    });
        }
    }

    /**
     * A number that Utils.isPhoneNumber rejects only gets a toast and sends nothing. Otherwise the
     * button stays disabled from the request until the countdown ends or the request fails, which
     * blocks repeat sends.
     */
    public void sendVerifyCode(String areaCode, String phone, TextView view) {
        if (!Utils.isPhoneNumber(phone)) {
            N.showShort("请输入正确的手机号");
            return;
        }
        UserInterface userModel = new InterfaceManager().getUserModel();
        view.setEnabled(false);
        userModel.getLoginVerifyCode(areaCode, phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EmptyObserver() {
                    @Override
                    public void onSuccess() {
                        // Counts 60 down to 0 over 60000 ms with a linear interpolator, so the
                        // value falls by about one per second; roughly 15 s after start the label
                        // reads "45秒后重发".
                        ValueAnimator animator = ValueAnimator.ofInt(60, 0);
                        animator.setInterpolator(new LinearInterpolator());
                        animator.setDuration(60000L);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                view.setText(String.format(Locale.getDefault(), "%d秒后重发", (int) animation.getAnimatedValue()));
                            }
                        });
                        // Restoring the label and re-enabling the button at the end is the only
                        // way the button becomes clickable again after a successful send.
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                view.setText("获取验证码");
                                view.setEnabled(true);
                            }
                        });
                        animator.start();
                        N.showShort(mView.getViewContext().getString(R.string.verify_hint));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the base observer handles the error and the button is
                        // re-enabled at once, with no countdown.
                        super.onError(e);
                        view.setEnabled(true);
                    }
                });
    }

    /**
     * Shows loading only when the view is itself a BaseActivity, then logs in by phone and verify
     * code with a null password. The reply decides the path: a new customer gets all six inputs as
     * extras for NewAccountSetPasswordActivity, and an existing one has openId bound to
     * responseLogin.id, then logs in by openId.
     */
    public void bind(final String openId, final String phone, final String areaCode, final String verifyCode,
                     final String nickname, final String avatarUrl) {
        if (mView instanceof BaseActivity) {
            ((BaseActivity) mView).loading();
        }
        UserInterface userModel = new InterfaceManager().getRetrofit("https://www.shop.example/").create(UserInterface.class);
        userModel.loginByPhoneVerify(areaCode, phone, verifyCode, null, "app")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DataObserver<ResponseLogin>(((BaseActivity) mView.getViewContext()).getModuleLife()) {
                    @Override
                    protected void onDataCallback(ResponseLogin responseLogin) {
                        // Only the exact value 1 counts as new; 0 or any other number takes the
                        // bind branch.
                        if (responseLogin.isNewCustomer == 1) {
                            Intent intent = new Intent(mView.getViewContext(), NewAccountSetPasswordActivity.class);
                            intent.putExtra(NewAccountSetPasswordActivity.ARG_STR_USER_NAME, nickname);
                            intent.putExtra(NewAccountSetPasswordActivity.ARG_STR_AREA_CODE, areaCode);
                            intent.putExtra(NewAccountSetPasswordActivity.ARG_STR_VERIFY_CODE, verifyCode);
                            intent.putExtra(NewAccountSetPasswordActivity.ARG_STR_PHONE, phone);
                            intent.putExtra(NewAccountSetPasswordActivity.ARG_STR_OPEN_ID, openId);
                            intent.putExtra(NewAccountSetPasswordActivity.ARG_STR_AVATAR_URL, avatarUrl);
                            mView.getViewContext().startActivity(intent);
                            mView.finishSelf();
                        } else {
                            // userModel is the local from bind, captured by these inner classes,
                            // so the follow-up requests go to the same base address as the phone
                            // login.
                            userModel.bindWechat("bind", openId, responseLogin.id)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<Result>() {
                                        // Completion needs no action; on success the loading stays
                                        // up until finishSelf closes the screen.
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            if (mView instanceof BaseActivity) {
                                                ((BaseActivity) mView).dismissLoading();
                                            }
                                        }

                                        @Override
                                        public void onNext(Result result) {
                                            // Only STATUS_SUCCESS goes on to loginByWechat, and
                                            // the id from that second login is the one stored in
                                            // UserManager.
                                            if (result.code == Result.STATUS_SUCCESS) {
                                                userModel.loginByWechat(openId)
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .subscribe(new DataObserver<ResponseLogin>(((BaseActivity) mView.getViewContext()).getModuleLife()) {
                                                            @Override
                                                            protected void onDataCallback(ResponseLogin responseLogin) {
                                                                UserManager.getInstance().login(responseLogin.id);
                                                                // Unlike setNewPassword, this success path starts no
                                                                // new activity; it only closes the screen.
                                                                mView.finishSelf();
                                                            }
                                                        });
                                            } else {
                                                // A refused bind shows the server's message and
                                                // ends the loading, so the user can try again.
                                                N.showShort(result.message);
                                                if (mView instanceof BaseActivity) {
                                                    ((BaseActivity) mView).dismissLoading();
                                                }
                                            }
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed phone login ends the loading so the form can be submitted
                        // again.
                        super.onError(e);
                        if (mView instanceof BaseActivity) {
                            ((BaseActivity) mView).dismissLoading();
                        }
                    }
                });

    }
}
