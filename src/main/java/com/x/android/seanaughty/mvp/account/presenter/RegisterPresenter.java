/*
 * Backs the registration screen. It checks the form and registers through the user interface
 * model, builds a four-character image code locally, and requests SMS codes with a 60-second
 * resend countdown. Responses are observed on the main thread. The view is injected through
 * MVPInject and is closed after a successful registration or when the user returns to login.
 */
package com.x.android.seanaughty.mvp.account.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.MVPInject;
import com.x.android.seanaughty.base.BasePresenter;
import com.x.android.seanaughty.bean.response.Result;
import com.x.android.seanaughty.http.EmptyObserver;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.http.UserInterface;
import com.x.android.seanaughty.mvp.account.view.RegisterView;
import com.x.android.seanaughty.util.N;

import java.util.Locale;
import java.util.Random;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class RegisterPresenter implements BasePresenter<RegisterView>
{
    @MVPInject
    RegisterView mView;

    private UserInterface mModel;

    public RegisterPresenter()
    {
        mModel = new InterfaceManager().getUserModel();
    }

    /**
     * The checks stop at the first failure with a toast. Both passwords need at least 6 characters
     * and must then be equal. imgVerify only has to be non-empty: it is not compared with the
     * generated code and is not passed to register.
     */
    public void register(String account, String countryCode, String nickname, String password, String repassword, String imgVerify, String codeVerify)
    {
        if (TextUtils.isEmpty(account))
            N.showShort("手机号不能为空");
        else if (TextUtils.isEmpty(nickname))
            N.showShort("昵称不能为空");
        else if (TextUtils.isEmpty(password) || password.length() < 6)
            N.showShort("密码不能小于6位");
        else if (TextUtils.isEmpty(repassword) || repassword.length() < 6)
            N.showShort("确认密码不能小于6位");
        else if (TextUtils.isEmpty(imgVerify))
            N.showShort("请输入图片上的验证码");
        else if (TextUtils.isEmpty(codeVerify))
            N.showShort("验证码不能为空");
        else if (!TextUtils.equals(password, repassword))
            N.showShort("两次输入的密码不一致");
        else
            mModel.register(account, countryCode, codeVerify, nickname, password)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new EmptyObserver()
                    {
                        @Override
                        public void onSuccess()
                        {
                            N.showShort("注册成功");
                            // Closes the screen only after the server reports success. Failures
                            // are left to EmptyObserver's own handling.
                            mView.finishSelf();
                        }
                    });
    }

    public void toLogin()
    {
        mView.finishSelf();
    }

    /**
     * Each of the four characters first picks one of the three ranges with equal chance and then
     * an offset inside it. So a single digit is as likely as any uppercase letter taken together.
     */
    public void refreshImgVerify()
    {
        @SuppressWarnings("unchecked")
        Pair<Integer, Integer>[] charType = new Pair[]{
                Pair.create(48, 10),//数字0至9
                Pair.create(65, 26),//字母A至Z
                Pair.create(97, 26)          //字母a至z
        };
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < 4; i++)
        {
            Pair<Integer, Integer> pair = charType[random.nextInt(charType.length)];
            // %c prints the integer as a character. Example: range (65, 26) with offset 2 gives
            // 67, which is 'C'.
            sb.append(String.format(Locale.getDefault(), "%c", pair.first + random.nextInt(pair.second)));
        }
        mView.setImgVerifyCode(sb.toString());
    }

    /**
     * Unlike the login check, every area code here needs exactly 11 characters, and 64 and 61 also
     * need their prefix. The 11-character check runs first, so substring(0, 2) can't go out of
     * range.
     */
    public void sendVerifyCode(final String areaCode, String phone, final TextView view)
    {
        if (TextUtils.isEmpty(phone))
            N.showShort("请输入手机号");
        else if (phone.length() != 11)
            N.showShort("手机格式错误");
        else if ("64".equals(areaCode) && !"02".equals(phone.substring(0, 2)))
            N.showShort("请输入02开头的完整号码");
        else if ("61".equals(areaCode) && !"04".equals(phone.substring(0, 2)))
            N.showShort("请输入04开头的完整号码");
        else
        {
            // Stays disabled until an error, a failed or null result, or the end of the countdown.
            view.setEnabled(false);
            mModel.getVerifyCode(areaCode, phone)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Result>()
                    {
                        @Override
                        public void onCompleted()
                        {

                        }

                        @Override
                        public void onError(Throwable e)
                        {
                            view.setEnabled(true);
                        }

                        @Override
                        public void onNext(Result result)
                        {
                            if (result != null)
                            {
                                if (result.code == Result.STATUS_SUCCESS)
                                {
                                    //页面计时刷新效果
                                    ValueAnimator animator = ValueAnimator.ofInt(60, 0);
                                    animator.setInterpolator(new LinearInterpolator());
                                    animator.setDuration(60000);
                                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
                                    {
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator animation)
                                        {
                                            // Once the screen has ended, the countdown stops and
                                            // lets the view and its activity go.
                                            if (!view.isAttachedToWindow())
                                            {
                                                // cancel() also fires onAnimationEnd, so the end
                                                // listener still resets the text and enables the
                                                // detached view.
                                                animation.cancel();
                                                return;
                                            }
                                            view.setText(String.format(Locale.getDefault(), "%d秒后重发", (int) animation.getAnimatedValue()));
                                        }
                                    });
                                    animator.addListener(new AnimatorListenerAdapter()
                                    {
                                        @Override
                                        public void onAnimationEnd(Animator animation)
                                        {
                                            super.onAnimationEnd(animation);
                                            view.setText("获取验证码");
                                            view.setEnabled(true);
                                        }
                                    });
                                    animator.start();
                                    // The success toast text comes from the verify_hint string
                                    // resource.
                                    N.showShort(mView.getViewContext().getString(R.string.verify_hint));
                                }
                                else if (result.code == Result.STATUS_INVALID_COUNTRY)
                                {
                                    // For an invalid country, 64 and 61 get their prefix hints on
                                    // the phone field and other codes show the server message
                                    // there. The button is enabled again so the user can retry.
                                    String hint;
                                    if (TextUtils.equals("64", areaCode))
                                        hint = "请输入以02开头的完整号码";
                                    else if (TextUtils.equals("61", areaCode))
                                        hint = "请输入以04开头的完整号码";
                                    else
                                        hint = result.message;

                                    mView.setEditErrorHint(R.id.phone, hint);
                                    view.setEnabled(true);
                                }
                                else
                                {
                                    N.showLong(result.message);
                                    view.setEnabled(true);
                                }
                            }
                            else
                            {
                                // A null result enables the button again, so the user is not left
                                // unable to request a code.
                                view.setEnabled(true);
                            }
                        }
                    });
        }
    }
}
