/*
 * Lets the signed-in user change their password. init fills the avatar, name and account from the
 * current user, with a default avatar if loading fails. Commit sends the old, new and repeated
 * passwords to the presenter, trimmed but otherwise unchecked. Cancel only finishes.
 */
package com.x.android.seanaughty.mvp.account.activity;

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
import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.dao.table.User;
import com.x.android.seanaughty.mvp.account.presenter.ChangePasswordPresenter;
import com.x.android.seanaughty.mvp.account.view.ChangePasswordView;

/**
 * 修改密码
 */
@ContentView(R.layout.act_change_password)
public class ChangePasswordActivity extends TitleBarActivity implements ChangePasswordView {

    @BindView(R.id.avatar)
    ImageView mAvatar;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.account)
    EditText mAccount;
    @BindView(R.id.oldPassword)
    EditText mOldPassword;
    @BindView(R.id.newPassword)
    EditText mNewPassword;
    @BindView(R.id.rePassword)
    EditText mRePassword;

    @MVPInject(ChangePasswordPresenter.class)
    ChangePasswordPresenter mPresenter;

    @Override
    public void init() {
        // A user must be signed in, because a null user would fail on the next line.
        User user = UserManager.getInstance().getUser();
        mName.setText(user.fullName);
        mAccount.setText(user.loginName);
        Glide.with(this).load(user.avatarUrl).error(R.drawable.default_avatar).into(mAvatar);
    }

    @OnClick(R.id.cancel)
    public void onCancelClicked() {
        finish();
    }

    @OnClick(R.id.commit)
    public void onCommitClicked() {

        // Because of the trimming, a field holding only spaces reaches the presenter as an empty
        // string.
        mPresenter.changePassword(mOldPassword.getText().toString().trim(),
                mNewPassword.getText().toString().trim(),
                mRePassword.getText().toString().trim());

    }
}
