/*
 * Checks and saves the current user's nickname and email. Errors appear on the injected view's
 * fields, and the change is sent through the user interface model. The User cached in UserManager
 * is only updated with the new values after the server reports success.
 */
package com.x.android.seanaughty.mvp.account.presenter;

import android.text.TextUtils;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.MVPInject;
import com.x.android.seanaughty.base.BasePresenter;
import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.dao.table.User;
import com.x.android.seanaughty.http.EmptyObserver;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.http.UserInterface;
import com.x.android.seanaughty.mvp.account.view.PersonInfoView;
import com.x.android.seanaughty.util.N;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.android.schedulers.AndroidSchedulers;

public class PersonInfoPresenter implements BasePresenter<PersonInfoView>
{
    @MVPInject
    PersonInfoView mView;

    UserInterface mUserModel;

    public PersonInfoPresenter()
    {
        mUserModel = new InterfaceManager().getUserModel();
    }

    /**
     * The checks run in order: empty nickname, empty email, then email format. A request is sent
     * only if at least one value differs from the stored user, and unchanged values do nothing
     * without any message.
     */
    public void changePersonInfo(String newNickname, String newEmail)
    {
        // Must be non-null once both fields are filled in, because its fullName and email are read
        // for the comparison.
        User user = UserManager.getInstance().getUser();

        if (TextUtils.isEmpty(newNickname))
            mView.setEditErrorHint(R.id.nickname, "请输入昵称");
        else if (TextUtils.isEmpty(newEmail))
            mView.setEditErrorHint(R.id.email, "请输入邮箱");
        else
        {
            // matches() requires the whole string to fit: word characters with optional -, + or .
            // parts, then @, then a domain containing a dot. Example: "a.b@c-d.com" passes and
            // "a@b" fails.
            Pattern p = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
            Matcher m = p.matcher(newEmail);

            if (!m.matches())
                N.showLong("邮箱格式不正确");
            else if (!TextUtils.equals(user.fullName, newNickname) || !TextUtils.equals(user.email, newEmail))
            {
                mUserModel.updateUserInfo(newNickname, newEmail)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EmptyObserver()
                        {
                            @Override
                            public void onSuccess()
                            {
                                N.showShort("修改信息成功");
                                // The user is fetched again at success time and not reused from
                                // before the request.
                                User newUser = UserManager.getInstance().getUser();
                                newUser.fullName = newNickname;
                                newUser.email = newEmail;
                                UserManager.getInstance().updateUserInfo(newUser);
                            }
                        });
            }
        }
    }
}
