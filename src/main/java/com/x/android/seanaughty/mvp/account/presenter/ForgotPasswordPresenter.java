/*
 * Final step of password recovery. It checks that both password fields are filled and equal, then
 * reads the phone and verify code from this activity's intent and sends them with the new
 * password. ARG_STR_PHONE and ARG_STR_CODE are the extra keys that
 * ForgotPasswordVerifyPresenter.verify writes.
 */
package com.x.android.seanaughty.mvp.account.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.x.android.seanaughty.base.AppPresenter;
import com.x.android.seanaughty.http.EmptyObserver;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.http.UserInterface;
import com.x.android.seanaughty.mvp.account.view.ForgotPasswordView;
import com.x.android.seanaughty.util.N;

import rx.android.schedulers.AndroidSchedulers;

public class ForgotPasswordPresenter extends AppPresenter<ForgotPasswordView> {
    public static final String ARG_STR_PHONE = "phone";
    public static final String ARG_STR_CODE = "code";

    UserInterface mModel = new InterfaceManager().getUserModel();

    /**
     * No length rule applies here; a one-character password passes if both fields match.
     */
    public void changePassword(String password, String repassword) {
        if (TextUtils.isEmpty(password)) {
            N.showShort("密码不能为空");
            return;
        }
        if (TextUtils.isEmpty(repassword)) {
            N.showShort("确认密码不能为空");
            return;
        }
        if (!TextUtils.equals(password, repassword)) {
            N.showShort("两次输入的密码不一致");
            return;
        }

        Intent intent = ((Activity) mView.getViewContext()).getIntent();
        // Missing extras come back as null from getStringExtra and are sent to the server
        // unchanged.
        String phone = intent.getStringExtra(ARG_STR_PHONE);
        String code = intent.getStringExtra(ARG_STR_CODE);

        mModel.forgotPasswordChangePassword(phone, code, password)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EmptyObserver() {
                    @Override
                    public void onSuccess() {
                        N.showShort("修改成功");
                        Activity activity = (Activity) mView.getViewContext();
                        // RESULT_OK is set before finishSelf so the starting activity receives it.
                        activity.setResult(Activity.RESULT_OK);
                        mView.finishSelf();
                    }
                });
    }
}
