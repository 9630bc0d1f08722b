/*
 * Collects a new password and its repetition and, on commit, passes both trimmed values to the
 * presenter's changePassword. init does nothing, and no comparison or emptiness check happens in
 * this class, so that judgement rests with the presenter.
 */
package com.x.android.seanaughty.mvp.account.activity;

import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.annotation.MVPInject;
import com.x.android.seanaughty.base.TitleBarActivity;
import com.x.android.seanaughty.mvp.account.presenter.ForgotPasswordPresenter;
import com.x.android.seanaughty.mvp.account.view.ForgotPasswordView;

@ContentView(R.layout.act_forgot_password)
public class ForgotPasswordChangePasswordActivity extends TitleBarActivity implements ForgotPasswordView{
    @BindView(R.id.password)
    EditText mPassword;
    @BindView(R.id.rePassword)
    EditText mRePassword;

    @MVPInject(ForgotPasswordPresenter.class)
    ForgotPasswordPresenter mPresenter;

    @Override
    public void init() {

    }

    @OnClick(R.id.commit)
    public void commit() {
        // Both values are trimmed, so surrounding spaces never reach the presenter.
        String password = mPassword.getText().toString().trim();
        String rePassword = mRePassword.getText().toString().trim();
        mPresenter.changePassword(password, rePassword);
    }
}
