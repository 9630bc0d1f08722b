/*
 * Registration screen. It collects an area from the spinner, a phone, a nickname, two passwords,
 * an image code and a verification code, and forwards them to RegisterPresenter. The presenter
 * also delivers new image codes through setImgVerifyCode. init loads the first image code and ties
 * the state of the send-code button to the phone field.
 */
package com.x.android.seanaughty.mvp.account.activity;

import android.text.Editable;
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
import com.x.android.seanaughty.mvp.account.presenter.RegisterPresenter;
import com.x.android.seanaughty.mvp.account.view.RegisterView;
import com.x.android.seanaughty.util.TextWatcherAdapter;
import com.x.android.seanaughty.widget.ImgVerifyCode;

@ContentView(R.layout.act_register)
public class RegisterActivity extends TitleBarActivity implements RegisterView{

	@BindView(R.id.phoneArea)
	Spinner mPhoneArea;
	@BindView(R.id.phone)
	EditText mPhone;
	@BindView(R.id.sendVerify)
	TextView mGetVerify;
	@BindView(R.id.verifyCode)
	EditText mVerifyCode;
	@BindView(R.id.nickname)
	EditText mNickname;
	@BindView(R.id.imageVerify)
	ImgVerifyCode mImageVerify;
	@BindView(R.id.imageVerifyCode)
	EditText mImageVerifyCode;
	@BindView(R.id.password)
	EditText mPassword;
	@BindView(R.id.rePassword)
	EditText mRePassword;

	@MVPInject(RegisterPresenter.class)
	RegisterPresenter mPresenter;

	@Override
	public void init() {
		// Simulating a click runs the imageVerify click handlers, so an image code is requested as
		// soon as the screen opens.
		mImageVerify.performClick();
		mPhoneArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Changing the area clears the phone and any error on it, so a number entered
				// under one area does not carry over to another.
				mPhone.setText(null);
				mPhone.setError(null);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		mPhone.addTextChangedListener(new TextWatcherAdapter(){
			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
				// The button is enabled only when the phone is non-empty and the button still
				// reads 获取验证码. Under any other label it stays disabled while the phone is edited.
				mGetVerify.setEnabled(mPhone.getText().length() > 0 && "获取验证码".equals(mGetVerify.getText().toString()));
			}
		});
	}

	@OnClick(R.id.imageVerify)
	public void imageVerify() {
		mPresenter.refreshImgVerify();
	}

	@OnClick({R.id.imageVerify, R.id.sendVerify, R.id.register, R.id.gotoLogin})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.imageVerify:
				mPresenter.refreshImgVerify();
				break;
			case R.id.register:
				String countryType = mPhoneArea.getSelectedItem().toString();
				// The area code is everything after the first '+', so an item ending in +86 gives
				// 86. With no '+', indexOf returns -1 and the whole item is used.
				mPresenter.register(mPhone.getText().toString().trim(),
						countryType.substring(countryType.indexOf('+') + 1),
						mNickname.getText().toString().trim(),
						mPassword.getText().toString().trim(),
						mRePassword.getText().toString().trim(),
						mImageVerifyCode.getText().toString().trim(),
						mVerifyCode.getText().toString().trim());
				break;
			case R.id.gotoLogin:
				mPresenter.toLogin();
				break;
			case R.id.sendVerify:
				String areaItem = (String)mPhoneArea.getSelectedItem();
				// Here the area code is the item's last two characters, so an item ending in +86
				// also gives 86.
				String areaCode = areaItem.substring(areaItem.length()-2,areaItem.length());
				// The clicked button itself is handed to the presenter along with the area code
				// and the trimmed phone.
				mPresenter.sendVerifyCode(areaCode,mPhone.getText().toString().trim(),(TextView)view);
				break;
		}
	}

	@Override
	public void setImgVerifyCode(String code) {
		mImageVerify.setCode(code);
	}
}
