/*
 * Lets a user who arrives with an openId, a phone, a verification code and an area code choose a
 * password for a new account. init shows the avatar and a greeting built from intent extras. The
 * commit click checks the two password fields, then passes every extra and the password to
 * BindAccountPresenter.setNewPassword. Apart from the typed passwords, every input comes from the
 * launching intent under the ARG_STR_ keys.
 */
package com.x.android.seanaughty.mvp.account.activity;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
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

import java.util.Locale;

@ContentView(R.layout.act_set_new_account_password)
public class NewAccountSetPasswordActivity extends TitleBarActivity implements BindAccountView {

    @BindView(R.id.avatar)
    ImageView mAvatar;
    @BindView(R.id.hint)
    TextView mHint;
    @BindView(R.id.password)
    EditText mPassword;
    @BindView(R.id.rePassword)
    EditText mRePassword;

    @MVPInject(BindAccountPresenter.class)
    BindAccountPresenter mPresenter;
    public static final String ARG_STR_OPEN_ID = "openId";
    public static final String ARG_STR_PHONE = "phone";
    public static final String ARG_STR_VERIFY_CODE = "verifyCode";
    public static final String ARG_STR_AREA_CODE = "areaCode";
    public static final String ARG_STR_AVATAR_URL = "avatarUrl";
    public static final String ARG_STR_USER_NAME = "username";

    @Override
    public void init() {
        String avatar = getIntent().getStringExtra(ARG_STR_AVATAR_URL);
        // Glide is called only when a URL was passed; if the load fails, the default avatar is
        // shown.
        if (!TextUtils.isEmpty(avatar)) {
            Glide.with(this).load(avatar).error(R.drawable.default_avatar).into(mAvatar);
        }
        // Fills the template with the user name extra first and the app_sign string second.
        mHint.setText(String.format(Locale.getDefault(), "Hi，%s欢迎登录%s", getIntent().getStringExtra(ARG_STR_USER_NAME), getString(R.string.app_sign)));
    }

    @OnClick(R.id.commit)
    public void onViewClicked() {
        String password = mPassword.getText().toString();
        String repassword = mRePassword.getText().toString();
        // The checks run in order and stop at the first failure. A five-character password such as
        // 12345 marks the first field. A valid password with a short repeat marks the second
        // field. Two valid but different values only raise a message.
        if (TextUtils.isEmpty(password) || password.length() < 6) {
            mPassword.setError("密码不能小于6位");
            return;
        }
        if (TextUtils.isEmpty(repassword) || repassword.length() < 6) {
            mRePassword.setError("重复密码不能小于6位");
            return;
        }
        if(!TextUtils.equals(password,repassword)){
            N.showLong("两次输入的密码不一致");
            return;
        }
        String openId = getIntent().getStringExtra(ARG_STR_OPEN_ID);
        String phone = getIntent().getStringExtra(ARG_STR_PHONE);
        String verifyCode = getIntent().getStringExtra(ARG_STR_VERIFY_CODE);
        String areaCode = getIntent().getStringExtra(ARG_STR_AREA_CODE);
        String nickname = getIntent().getStringExtra(ARG_STR_USER_NAME);
        String avatarUrl = getIntent().getStringExtra(ARG_STR_AVATAR_URL);
        // The repeated password is used only for the comparison above and is not sent.
        mPresenter.setNewPassword(openId, phone, verifyCode, areaCode, password, nickname, avatarUrl);
    }
}
