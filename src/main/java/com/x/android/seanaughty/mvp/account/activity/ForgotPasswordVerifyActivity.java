/*
 * Resets a forgotten password on one screen, which collects a phone number with an area spinner, a
 * verification code and the new password twice. Text watchers enable commit only when all four
 * fields are non-empty, and enable the get-code view only when the phone is non-empty and that
 * view's text equals a fixed label. Choosing an area clears the phone field. Clicks are dispatched
 * by view id: get-code sends the area suffix, the phone and the view itself to the presenter, and
 * commit sends the four trimmed values.
 */
package com.x.android.seanaughty.mvp.account.activity;

import android.text.Editable;
import android.text.TextWatcher;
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
import com.x.android.seanaughty.mvp.account.presenter.ForgotPasswordVerifyPresenter;
import com.x.android.seanaughty.mvp.account.view.ForgotPasswordVerifyView;
import com.x.android.seanaughty.util.TextWatcherAdapter;

@ContentView(R.layout.act_forgot_password_verify)
public class ForgotPasswordVerifyActivity extends TitleBarActivity implements ForgotPasswordVerifyView {
    @BindView(R.id.phoneArea)
    Spinner mPhoneArea;
    @BindView(R.id.phone)
    EditText mPhone;

    @BindView(R.id.verify)
    EditText mVerify;
    @BindView(R.id.getVerify)
    TextView mGetVerify;

    @BindView(R.id.password)
    EditText mPassword;
    @BindView(R.id.rePassword)
    EditText mRePassword;

    @BindView(R.id.commit)
    View mCommit;

    @MVPInject(ForgotPasswordVerifyPresenter.class)
    ForgotPasswordVerifyPresenter mPresenter;

    @Override
    public void init() {
        // One watcher is shared by all four fields and re-evaluates every field each time. This
        // keeps the commit state correct no matter which field changes, or in what order.
        TextWatcher textWatcher = new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                mCommit.setEnabled(mPhone.getText().length() > 0 && mVerify.getText().length() > 0 &&
                    mPassword.getText().length() > 0 && mRePassword.getText().length() > 0);
            }
        };
        mPhone.addTextChangedListener(textWatcher);
        mVerify.addTextChangedListener(textWatcher);
        mPassword.addTextChangedListener(textWatcher);
        mRePassword.addTextChangedListener(textWatcher);

        mPhoneArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Clearing the text fires the phone watchers, so commit and get-code are disabled
                // again until a new number is typed.
                mPhone.setText(null);
                mPhone.setError(null);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mPhone.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Get-code is enabled only while its text equals the literal. Any other text on it
                // keeps the view disabled even with a phone entered.
                mGetVerify.setEnabled(mPhone.getText().length() > 0 && "获取验证码".equals(mGetVerify.getText
                    ().toString()));
            }
        });
    }

    @OnClick({R.id.getVerify, R.id.commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.getVerify:
                // The spinner's items are assumed to be strings. The last two characters are
                // taken, so an item ending in "86" yields "86", and an item shorter than two
                // characters would throw.
                String phoneArea = (String) mPhoneArea.getSelectedItem();
                phoneArea = phoneArea.substring(phoneArea.length() - 2, phoneArea.length());
                // The clicked view is passed along so the presenter can act on the get-code view
                // itself.
                mPresenter.getVerifyCode(phoneArea, mPhone.getText().toString().trim(), (TextView) view);
                break;
            case R.id.commit:
                // All four values are trimmed, and matching the passwords is left to the
                // presenter.
                String phone = mPhone.getText().toString().trim();
                String verifyCode = mVerify.getText().toString().trim();
                String password = mPassword.getText().toString().trim();
                String rePassword = mRePassword.getText().toString().trim();
                mPresenter.changePassword(phone, verifyCode, password, rePassword);
                break;
        }
    }
}
