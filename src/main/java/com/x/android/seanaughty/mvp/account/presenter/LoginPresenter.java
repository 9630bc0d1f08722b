/*
 * Drives the login screen by checking input and calling the user interface model for password,
 * SMS-code and WeChat login. It then sends each result either to UserManager or to a follow-up
 * screen. Every network call is observed on the Android main thread through a DataObserver tied to
 * the hosting BaseActivity's module life, so the view context must be a BaseActivity. The password
 * and session ID of the latest login are kept in fields and handed to UserManager when the
 * response arrives. Verify-code requests disable the button and run a 60-second countdown on the
 * given TextView.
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
import com.x.android.seanaughty.exception.InterfaceResultEmptyException;
import com.x.android.seanaughty.http.DataObserver;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.http.UserInterface;
import com.x.android.seanaughty.mvp.account.activity.BindAccountRegisterActivity;
import com.x.android.seanaughty.mvp.account.activity.ForgotPasswordVerifyActivity;
import com.x.android.seanaughty.mvp.account.activity.NewAccountSetPasswordActivity;
import com.x.android.seanaughty.mvp.account.activity.RegisterActivity;
import com.x.android.seanaughty.mvp.account.view.LoginView;
import com.x.android.seanaughty.util.N;
import com.x.android.seanaughty.util.ThirdPartyUtils;

import java.util.Locale;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class LoginPresenter extends AppPresenter<LoginView>
{
    /**
     * Created in the constructor, but login replaces it on every call, so any later getVerifyCode
     * or loginByWechat call goes through the replacement.
     */
    private UserInterface mModel;
    /**
     * 最后一次的登陆密码
     */
    private String mPassword;

    /**
     * 最后一次的 sessionID
     */
    private String mSessionId;

    public LoginPresenter()
    {
        mModel = new InterfaceManager().getUserModel();
    }

    public void toRegister()
    {
        mView.launcherActivity(RegisterActivity.class);
    }

    public void toForgotPassword()
    {
        mView.launcherActivity(ForgotPasswordVerifyActivity.class);
    }

    /**
     * Only starts the WeChat authorization through ThirdPartyUtils. No result comes back here, and
     * loginByWechat receives the union ID, avatar and name as separate arguments.
     */
    public void connectWechatLogin()
    {
        ThirdPartyUtils.getInstance(mView.getViewContext()).loginByWechat();
    }

    /**
     * Logs in with a WeChat union ID. The WeChat identity is treated as unbound when the response
     * has no account id or when the call fails with InterfaceResultEmptyException, and both cases
     * open BindAccountRegisterActivity with the union ID, name and avatar. Otherwise the id goes
     * to UserManager.login.
     */
    public void loginByWechat(final String unionId, final String avatarUrl, final String name)
    {
        mModel.loginByWechat(unionId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DataObserver<ResponseLogin>(((BaseActivity) mView.getViewContext()).getModuleLife())
                {
                    @Override
                    protected void onDataCallback(ResponseLogin responseLogin)
                    {
                        // TextUtils.isEmpty is also true for a null id, so a missing id counts as
                        // unbound too.
                        if (TextUtils.isEmpty(responseLogin.id))
                        {
                            //跳转到账号绑定页
                            Intent intent = new Intent(mView.getViewContext(), BindAccountRegisterActivity.class);
                            intent.putExtra(BindAccountRegisterActivity.ARG_STR_OPEN_ID, unionId);
                            intent.putExtra(BindAccountRegisterActivity.ARG_STR_NAME, name);
                            intent.putExtra(BindAccountRegisterActivity.ARG_STR_AVATAR_URL, avatarUrl);
                            mView.getViewContext().startActivity(intent);
                        }
                        else
                            UserManager.getInstance().login(responseLogin.id);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // The base observer's own error handling runs first, and the bind-page
                        // redirect comes after it.
                        super.onError(e);
                        // Only the empty-result exception leads to the bind page; any other error
                        // gets just the base handling.
                        if (e instanceof InterfaceResultEmptyException)
                        {
                            //跳转到账号绑定页
                            Intent intent = new Intent(mView.getViewContext(), BindAccountRegisterActivity.class);
                            intent.putExtra(BindAccountRegisterActivity.ARG_STR_OPEN_ID, unionId);
                            intent.putExtra(BindAccountRegisterActivity.ARG_STR_NAME, name);
                            intent.putExtra(BindAccountRegisterActivity.ARG_STR_AVATAR_URL, avatarUrl);
                            mView.getViewContext().startActivity(intent);
                        }
                    }
                });
    }

    /**
     * Type 1 is password login and type 2 is phone plus SMS code. Empty fields are reported by a
     * toast before the type is checked. So an unknown type only throws IllegalArgumentException
     * once both fields are filled in. observer is only subscribed for type 1.
     */
    public void login(final String countryCode, final String account, final String passwordOrVerify)
    {
        // Builds a new Retrofit-backed UserInterface on each call and stores it in the shared
        // field, which replaces the model created in the constructor.
        mModel = new InterfaceManager().getRetrofit("https://www.shop.example/").create(UserInterface.class);
        // The type is read before validation so that the empty-field toast can ask for either a
        // password or a code.
        int type = mView.getLoginType();

        // Created on every call but subscribed only in the account-password branch, because the
        // verify-code branch uses its own observer.
        DataObserver<ResponseLogin> observer = new DataObserver<ResponseLogin>(((BaseActivity) mView.getViewContext()).getModuleLife())
        {

            @Override
            public void onNext(Result<ResponseLogin> t)
            {
                // The session ID is taken from the raw Result before super.onNext unwraps it into
                // onDataCallback, so mSessionId is already set when UserManager.login reads it.
                if (t != null)
                    mSessionId = t.sessionId;
                super.onNext(t);
            }

            @Override
            protected void onDataCallback(ResponseLogin responseLogin)
            {
                System.out.println(responseLogin.id);
                // Stores the id, the saved password and the session in UserManager, then closes
                // the login screen.
                UserManager.getInstance().login(responseLogin.id, mPassword, mSessionId);
                mView.finishSelf();
            }
        };

        // The checks stop at the first failure in this order: account, then password or code, then
        // type.
        if (TextUtils.isEmpty(account))
            N.showShort("请输入账号");
        else if (TextUtils.isEmpty(passwordOrVerify))
            N.showShort(type == LoginView.LOGIN_BY_ACCOUNT ? "请输入密码" : "请输入验证码");
        else if (type == LoginView.LOGIN_BY_ACCOUNT)
        {
            // Saved before the request so that onDataCallback can pass it on. Only this branch
            // writes it, so it keeps the value from the latest account login.
            mPassword = passwordOrVerify;
            mModel.login(account, passwordOrVerify)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
        else if (type == LoginView.LOGIN_BY_VERIFY_CODE)
        {
            // Logs in with an SMS code. Unlike the password branch, it leaves mPassword untouched
            // and does not finish the view on success.
            mModel.loginByPhoneVerify(countryCode, account, passwordOrVerify, null, "app")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DataObserver<ResponseLogin>(((BaseActivity) mView.getViewContext()).getModuleLife())
                    {
                        @Override
                        public void onNext(Result<ResponseLogin> t)
                        {
                            if (t != null)
                                mSessionId = t.sessionId;
                            super.onNext(t);
                        }

                        @Override
                        protected void onDataCallback(ResponseLogin responseLogin)
                        {
                            // When isNewCustomer is 1, the user goes to
                            // NewAccountSetPasswordActivity with the phone, area code and the code
                            // just used, and with empty avatar, name and open ID. Any other value
                            // logs in with a null password.
                            if (responseLogin.isNewCustomer == 1)
                            {
                                Intent intent = new Intent(mView.getViewContext(), NewAccountSetPasswordActivity.class);
                                intent.putExtra(NewAccountSetPasswordActivity.ARG_STR_AVATAR_URL, "");
                                intent.putExtra(NewAccountSetPasswordActivity.ARG_STR_USER_NAME, "");
                                intent.putExtra(NewAccountSetPasswordActivity.ARG_STR_AREA_CODE, countryCode);
                                intent.putExtra(NewAccountSetPasswordActivity.ARG_STR_OPEN_ID, "");
                                intent.putExtra(NewAccountSetPasswordActivity.ARG_STR_PHONE, account);
                                intent.putExtra(NewAccountSetPasswordActivity.ARG_STR_VERIFY_CODE, passwordOrVerify);
                                mView.getViewContext().startActivity(intent);
                            }
                            else
                                UserManager.getInstance().login(responseLogin.id, null, mSessionId);
                        }
                    });
        }
        else
            throw new IllegalArgumentException("指定了错误的登录类型");
    }

    /**
     * Checks the number by area code before requesting a login code. For "86" it must have 11
     * characters, for "64" it must start with "02", and for "61" with "04". Any other area code
     * accepts any non-empty number. Example: area "61" with "0412345678" passes, while
     * "0212345678" gets a toast.
     */
    public void getVerifyCode(final TextView getCodeView, final String areaCode, String phone)
    {
        if (TextUtils.isEmpty(phone))
        {
            N.showShort("请输入手机号");
            return;
        }

        if ("86".equals(areaCode))
        {
            if (phone.length() != 11)
            {
                N.showShort("手机格式错误");
                return;
            }
        }
        else if ("64".equals(areaCode))
        {
            if (!phone.startsWith("02"))
            {
                N.showShort("请输入02开头的完整号码");
                return;
            }
        }
        else if ("61".equals(areaCode))
        {
            if (!phone.startsWith("04"))
            {
                N.showShort("请输入04开头的完整号码");
                return;
            }
        }

        // Disabled before the request so it can't be tapped twice. onError and any non-success
        // result enable it again.
        mView.setViewEnabled(R.id.getVerify, false);
        mModel.getLoginVerifyCode(areaCode, phone)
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
                        mView.setViewEnabled(R.id.getVerify, true);
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Result result)
                    {
                        // Enabled again only if the request failed. On success it stays disabled,
                        // and the countdown's end listener later enables getCodeView directly.
                        mView.setViewEnabled(R.id.getVerify, result.code != Result.STATUS_SUCCESS);
                        if (result.code == Result.STATUS_SUCCESS)
                        {
                            // Counts linearly from 60 to 0 over 60000 ms, so the label changes
                            // about once a second. Example: 15 s in, the value is 60 − 15 = 45 and
                            // the text reads "45秒后重发".
                            ValueAnimator animator = ValueAnimator.ofInt(60, 0);
                            animator.setTarget(getCodeView);
                            animator.setDuration(60000);
                            animator.setInterpolator(new LinearInterpolator());
                            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
                            {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation)
                                {
                                    getCodeView.setText(String.format(Locale.getDefault(), "%d秒后重发", (int) animation.getAnimatedValue()));
                                }
                            });
                            animator.addListener(new AnimatorListenerAdapter()
                            {
                                @Override
                                public void onAnimationEnd(Animator animation)
                                {
                                    super.onAnimationEnd(animation);
                                    // When the countdown ends, the button is enabled and its
                                    // default label is restored.
                                    getCodeView.setEnabled(true);
                                    getCodeView.setText("获取验证码");
                                }
                            });
                            animator.start();
                            N.showShort("验证码已发送到您的手机，请注意查收短信");
                        }
                        else if (result.code == Result.STATUS_INVALID_COUNTRY)
                        {
                            // STATUS_INVALID_COUNTRY shows its hint on the phone field instead of
                            // a toast. Area codes 64 and 61 get their prefix hint, and all others
                            // get the generic one.
                            String hint = "请确保手机号码无误";
                            if (TextUtils.equals("64", areaCode))
                                hint = "请输入以02开头的完整号码";
                            else if (TextUtils.equals("61", areaCode))
                                hint = "请输入以04开头的完整号码";

                            mView.setEditErrorHint(R.id.phone, hint);
                        }
                        else
                            N.showLong(result.message);
                    }
                });
    }
}
