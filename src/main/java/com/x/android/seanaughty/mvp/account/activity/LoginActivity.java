/*
 * Login screen with two modes, account/password and phone/SMS code, switched by tabs that toggle
 * which of two layouts is visible. That visibility decides getLoginType, which in turn picks the
 * fields getAccount and getPassword read. Clicks pass the collected values to LoginPresenter. A
 * Wechat login result arrives as an EventBus event and is forwarded to the presenter, and a
 * login-state event reporting a login closes the screen.
 */
package com.x.android.seanaughty.mvp.account.activity;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.annotation.MVPInject;
import com.x.android.seanaughty.base.TitleBarActivity;
import com.x.android.seanaughty.bean.event.EventUserLoginStateChanged;
import com.x.android.seanaughty.bean.event.EventWechatLogin;
import com.x.android.seanaughty.mvp.account.presenter.LoginPresenter;
import com.x.android.seanaughty.mvp.account.view.LoginView;
import com.x.android.seanaughty.util.SimpleOnTabselectListener;
import com.x.android.seanaughty.util.TextWatcherAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录页
 */

@ContentView(R.layout.act_login)
public class LoginActivity extends TitleBarActivity implements LoginView {

    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.accountLoginLayout)
    View mAccountLoginLayout;
    @BindView(R.id.phoneLoginLayout)
    View mPhoneLoginLayout;

    @BindView(R.id.account)
    EditText mAccount;
    @BindView(R.id.password)
    EditText mPassword;
    @BindView(R.id.phoneArea)
    Spinner mPhoneArea;
    @BindView(R.id.phone)
    EditText mPhone;
    @BindView(R.id.verify)
    EditText mVerify;
    @BindView(R.id.getVerify)
    TextView mGetVerify;
    /**
     * Set through the MVPInject annotation; this class never assigns it, so it must be injected
     * before any click handler runs.
     */
    @MVPInject(LoginPresenter.class)
    LoginPresenter mPresenter;

    @Override
    public void init() {
        // Tab order matters: onTabSelected shows the account layout only for position 0, so the
        // account tab must be added first.
        mTabLayout.addTab(mTabLayout.newTab().setText("账号密码登录"));
        mTabLayout.addTab(mTabLayout.newTab().setText("短信验证码登录"));
        mTabLayout.addOnTabSelectedListener(new SimpleOnTabselectListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    mAccountLoginLayout.setVisibility(View.VISIBLE);
                    mPhoneLoginLayout.setVisibility(View.GONE);
                } else {
                    mAccountLoginLayout.setVisibility(View.GONE);
                    mPhoneLoginLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        mPhoneArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Changing the area clears the typed number and its error, so a number entered
                // under one area is not sent with another.
                mPhone.setText(null);
                mPhone.setError(null);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mPhone.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled only when the phone field is non-empty and the button
                // still shows its idle label "获取验证码". For example, typing one digit while that
                // label shows enables it, but any other label keeps it disabled.
                mGetVerify.setEnabled(mPhone.getText().length() > 0 && "获取验证码".equals(mGetVerify.getText().toString()));
            }
        });
    }

    @Override
    public int getLoginType() {
        // The mode comes from the visible layout, not from the selected tab, so it always matches
        // what the user sees on screen.
        return mAccountLoginLayout.getVisibility() == View.VISIBLE ? LOGIN_BY_ACCOUNT : LOGIN_BY_VERIFY_CODE;
    }

    @Override
    public String getAccount() {
        // In SMS mode the phone number takes the place of the account name.
        return getLoginType() == LOGIN_BY_ACCOUNT ? mAccount.getText().toString().trim() : mPhone.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        // In SMS mode the verification code is returned in the password's place, so login receives
        // (nation, phone, code).
        return getLoginType() == LOGIN_BY_ACCOUNT ? mPassword.getText().toString().trim() : mVerify.getText().toString().trim();
    }

    @OnClick(R.id.getVerify)
    public void onViewClicked(TextView button) {
        String phone = getAccount();
        String nation = (String) mPhoneArea.getSelectedItem();
        // Keeps only the last two characters of the selected area item as the nation code, so
        // every area item must be at least two characters long.
        nation = nation.substring(nation.length() - 2, nation.length());
        // The clicked button is passed along, so the presenter can change its state or label.
        mPresenter.getVerifyCode(button, nation, phone);
    }

    @OnClick(R.id.loginByWechat)
    public void onLoginByWechatClicked() {
        mPresenter.connectWechatLogin();
    }

    /**
     * MAIN_ORDERED delivers the event on the main thread and queues it even when it was posted
     * from the main thread, so the presenter call runs on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eWechatLoginSuccess(EventWechatLogin event) {
        mPresenter.loginByWechat(event.getmUnionId(), event.getmAvatarUrl(), event.getmNickname());
    }

    /**
     * With the default threading, this runs on the posting thread. Only a login closes the screen;
     * a logout event is ignored.
     */
    @Subscribe
    public void eLoginStatusChanged(EventUserLoginStateChanged event) {
        if (event.isLogin()) {
            finish();
        }
    }

    @OnClick(R.id.phoneRegister)
    public void onPhoneRegisterClicked() {
        mPresenter.toRegister();
    }

    @OnClick(R.id.forgotPassword)
    public void onForgotPasswordClicked() {
        mPresenter.toForgotPassword();
    }

    @OnClick(R.id.commit)
    public void onCommitClicked() {
        String nation = (String) mPhoneArea.getSelectedItem();
        nation = nation.substring(nation.length() - 2, nation.length());
        // Uses the same two-character nation code as the verification request, with the account
        // and password chosen by the current mode.
        mPresenter.login(nation, getAccount(), getPassword());
    }
}
