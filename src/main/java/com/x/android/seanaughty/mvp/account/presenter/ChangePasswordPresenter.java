/*
 * Validates an old, new and repeated password, then sends the old and new ones through the user
 * model. On success the user is logged out locally, an EventChangMainTab(0) is posted on the
 * default EventBus, and the screen closes. mView is filled by the MVPInject annotation, so
 * changePassword needs that injection done first.
 */
package com.x.android.seanaughty.mvp.account.presenter;

import android.text.TextUtils;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.MVPInject;
import com.x.android.seanaughty.base.BasePresenter;
import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.bean.event.EventChangMainTab;
import com.x.android.seanaughty.http.EmptyObserver;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.http.UserInterface;
import com.x.android.seanaughty.mvp.account.view.ChangePasswordView;
import com.x.android.seanaughty.util.N;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;

public class ChangePasswordPresenter implements BasePresenter<ChangePasswordView> {
    UserInterface mUserModel = new InterfaceManager().getUserModel();
    @MVPInject
    ChangePasswordView mView;

    /**
     * Checks stop at the first failure, in this order: each empty field flags its own input by id,
     * then new and repeated must match, then new must differ from old. For example "abc", "abc",
     * "abc" passes the first four checks and stops at the last.
     */
    public void changePassword(String pass, String newPass, String renewPass) {
        if (TextUtils.isEmpty(pass)) {
            mView.setEditErrorHint(R.id.oldPassword, "密码长度不够");
            return;
        }
        if (TextUtils.isEmpty(newPass)) {
            mView.setEditErrorHint(R.id.newPassword, "新密码长度不够");
            return;
        }
        if (TextUtils.isEmpty(renewPass)) {
            mView.setEditErrorHint(R.id.rePassword, "确认密码长度不够");
            return;
        }

        if (!TextUtils.equals(newPass, renewPass)) {
            N.showShort("两次输入的密码不一致");
            return;
        }

        if (TextUtils.equals(pass, newPass)){
            N.showShort("新密码不能和旧密码相同");
            return;
        }

        mUserModel.changePassword(pass, newPass)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EmptyObserver() {
                    @Override
                    public void onSuccess() {
                        N.showShort("修改成功");
                        // The session is dropped after the change, so the user has to log in again
                        // with the new password.
                        UserManager.getInstance().logout();
                        EventBus.getDefault().post(new EventChangMainTab(0));
                        mView.finishSelf();
                    }
                });
    }

}
