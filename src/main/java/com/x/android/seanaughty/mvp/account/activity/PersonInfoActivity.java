/*
 * Shows the logged-in user's details from UserManager and sends edits back through
 * PersonInfoPresenter. init fills the views once from the stored User. Commit passes only the
 * trimmed nickname and email, so values typed into the account or phone fields are not sent.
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
import com.x.android.seanaughty.mvp.account.presenter.PersonInfoPresenter;
import com.x.android.seanaughty.mvp.account.view.PersonInfoView;

@ContentView(R.layout.act_person_info)
public class PersonInfoActivity extends TitleBarActivity implements PersonInfoView {

	@MVPInject(PersonInfoPresenter.class)
	PersonInfoPresenter mPresenter;

	@BindView(R.id.avatar)
	ImageView mAvatar;
	@BindView(R.id.name)
	TextView mName;

	@BindView(R.id.account)
	EditText mAccount;
	@BindView(R.id.nickname)
	EditText mNickname;
	@BindView(R.id.email)
	EditText mEmail;
	@BindView(R.id.phone)
	EditText mPhone;

	@Override
	public void init() {
		User user = UserManager.getInstance().getUser();

		mName.setText(user.fullName);
		// The account field shows the phone number, and the nickname field starts out with
		// fullName.
		mAccount.setText(user.phone);
		mNickname.setText(user.fullName);
		mEmail.setText(user.email);
		mPhone.setText(user.phone);

		Glide.with(this).load(user.avatarUrl).into(mAvatar);

	}

	@OnClick(R.id.cancel)
	public void onCancelClicked() {
		finish();
	}

	@OnClick(R.id.commit)
	public void onCommitClicked() {
		// Because of the trimming, input made only of spaces reaches the presenter as an empty
		// string.
		mPresenter.changePersonInfo(mNickname.getText().toString().trim(),
				mEmail.getText().toString().trim());
	}
}
