/*
 * Completes a third-party login by binding a phone number. The open id, name and avatar URL arrive
 * as intent extras. init shows the avatar and a greeting, and enables the get-code button as the
 * phone is typed. A get-code tap sends the area code and phone to the presenter. Commit checks the
 * phone and code locally, then passes them with the extras to the presenter's bind.
 */
package com.x.android.seanaughty.mvp.account.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.annotation.MVPInject;
import com.x.android.seanaughty.base.TitleBarActivity;
import com.x.android.seanaughty.mvp.account.presenter.BindAccountPresenter;
import com.x.android.seanaughty.mvp.account.view.BindAccountView;
import com.x.android.seanaughty.util.N;
import com.x.android.seanaughty.util.TextWatcherAdapter;

import java.util.Locale;

/**
 * 第三方运营商登录成功后还需要绑定手机号
 */
@ContentView(R.layout.act_bind_third_register)
public class BindAccountRegisterActivity extends TitleBarActivity implements BindAccountView {

    /**
     * The caller must fill these extra keys. All three are read again at commit rather than kept
     * from init.
     */
    public static final String ARG_STR_OPEN_ID = "openId";
    public static final String ARG_STR_NAME = "name";
    public static final String ARG_STR_AVATAR_URL = "avatarUrl";

    @BindView(R.id.avatar)
    ImageView mAvatar;
    @BindView(R.id.phoneArea)
    Spinner mPhoneArea;
    @BindView(R.id.phone)
    EditText mPhone;
    @BindView(R.id.verify)
    EditText mVerify;
    @BindView(R.id.hint)
    TextView mHint;

    @MVPInject(BindAccountPresenter.class)
    BindAccountPresenter mPresenter;

    @Override
    public void init() {
        Glide.with(this).load(getIntent().getStringExtra(ARG_STR_AVATAR_URL)).into(mAvatar);
        // The first %s is the name extra and the second is the app_sign string.
        mHint.setText(String.format(Locale.getDefault(), "Hi，%s欢迎登录%s", getIntent().getStringExtra(ARG_STR_NAME), getString(R.string.app_sign)));

        mPhone.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // The get-code button is enabled only while a phone number is typed and its text
                // still equals the initial label.
                TextView getVerify = findViewById(R.id.getVerify);
                getVerify.setEnabled(mPhone.getText().length() > 0 && "获取验证码".equals(getVerify.getText().toString()));
            }
        });
    }

    @OnClick(R.id.getVerify)
    public void onGetVerifyClicked(TextView tv) {
        // Spinner items are strings whose last two characters are the area code, so an item ending
        // in "64" yields "64". Every item must therefore be at least two characters long.
        String area = (String) mPhoneArea.getSelectedItem();
        area = area.substring(area.length() - 2, area.length());
        // The tapped button itself is handed to the presenter along with the area and the
        // untrimmed phone text.
        mPresenter.sendVerifyCode(area, mPhone.getText().toString(), tv);
    }

    @OnClick(R.id.commit)
    public void onCommitClicked() {
        String phone = mPhone.getText().toString().trim();
        String code = mVerify.getText().toString().trim();
        String area = (String) mPhoneArea.getSelectedItem();
        area = area.substring(area.length() - 2, area.length());

        // Length is checked before the prefix tests, so substring(0, 2) below always has two
        // characters to read.
        if (phone.length() != 11) {
            N.showShort("手机格式错误");
            return;
        }

        // With area code 64 a number not starting with "02" is rejected; with 61 one not starting
        // with "04" is.
        if ("64".equals(area) && !"02".equals(phone.substring(0, 2))) {
            N.showShort("请输入02开头的完整号码");
            return;
        }

        if ("61".equals(area) && !"04".equals(phone.substring(0, 2))) {
            N.showShort("请输入04开头的完整号码");
            return;
        }

        // The code is tested last, so a bad phone is reported by a toast before the code field
        // shows its error.
        if (TextUtils.isEmpty(code)) {
            mVerify.setError("请输入验证码");
            return;
        }

        // The extras are read again here; a missing one reaches bind as null.
        String openid = getIntent().getStringExtra(ARG_STR_OPEN_ID);
        String name = getIntent().getStringExtra(ARG_STR_NAME);
        String avatarUrl = getIntent().getStringExtra(ARG_STR_AVATAR_URL);
        mPresenter.bind(openid, phone, area, code, name, avatarUrl);
    }
}
