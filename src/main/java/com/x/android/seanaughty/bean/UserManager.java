/*
 * Process-wide holder of the signed-in user, loaded from the local database at first use. Login,
 * logout and profile updates keep four places in step: the in-memory User, the database table, the
 * Unicorn customer-service user info and the JPush alias, and each posts an EventBus event
 * afterwards. Login state is derived only from whether the in-memory user id is empty. getInstance
 * must be called after GreenDaoManager can open a session, since the constructor reads the
 * database.
 */
package com.x.android.seanaughty.bean;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.x.android.seanaughty.bean.event.EventUserInfoChanged;
import com.x.android.seanaughty.bean.event.EventUserLoginStateChanged;
import com.x.android.seanaughty.dao.GreenDaoManager;
import com.x.android.seanaughty.dao.table.User;
import com.x.android.seanaughty.util.ContextHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserManager {

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static UserManager mInstance;
    private User mUser;

    private UserManager() {
        // Only the row keyed "1" is read; with no such row, a blank User with no id is used, so
        // isLogin starts false.
        mUser = GreenDaoManager.getInstance().getSession().getUserDao().load("1");
        if (mUser == null)
            mUser = new User();
    }

    /**
     * Synchronized, so threads racing on the first call still create a single instance.
     */
    public synchronized static UserManager getInstance() {
        if (mInstance == null) {
            mInstance = new UserManager();
        }
        return mInstance;
    }

    public boolean isLogin() {
        // Logged in means a non-empty id; the password and session id play no part.
        return !TextUtils.isEmpty(mUser.id);
    }

    public void login(String id) {
        // Same as the full login with no password and no session id.
        login(id, null, null);
    }

    /**
     * The fields are set before insert so the stored row carries them. The event is posted after
     * insert, so listeners see the saved user. The login password is not kept: nothing reads it
     * back, and the row would hold it in plain text.
     */
    public void login(String id, String loginPassword, String sessionId) {
        mUser.id = id;
        mUser.loginPassword = null;
        mUser.sessionId = sessionId;

        YSFUserInfo userInfo = new YSFUserInfo();
        userInfo.userId = id;
        // Links the customer-service session to this user id before the user is saved.
        Unicorn.setUserInfo(userInfo);
        //写入到登录信息中
        GreenDaoManager.getInstance().getSession().getUserDao().insert(mUser);
        EventBus.getDefault().post(new EventUserLoginStateChanged(true));

        // Sets the push alias to the user id; deleteAlias in logout uses the same sequence number
        // 1.
        JPushInterface.setAlias(ContextHolder.getContext(), 1, id);
    }

    /**
     * id, loginPassword and sessionId are cleared in memory, and every database row is deleted.
     */
    public void logout() {
        mUser.id = null;
        mUser.loginPassword = null;
        mUser.sessionId = null;
        // Clears the whole table, not only the current row.
        GreenDaoManager.getInstance().getSession().getUserDao().deleteAll();
        EventBus.getDefault().post(new EventUserLoginStateChanged(false));

        Unicorn.logout();
        JPushInterface.deleteAlias(ContextHolder.getContext(), 1);
    }

    /**
     * 更新用户信息 应该只在基本信息更新时调用
     *
     * @param user @NonNull
     */
    public void updateUserInfo(@NonNull User user) {

        //检查用户是否改用户信息
        if (!TextUtils.equals(this.mUser.id, user.id)) {
            // Throws when the ids differ; for example, a logged-out user (null id) updated with id
            // "42" throws, while two null ids pass.
            throw new IllegalStateException("不应该尝试变更不一致登录用户信息");
        }

        // Keeps the local password and session id on the incoming user, so a profile update does
        // not erase them.
        user.loginPassword = mUser.loginPassword;
        user.sessionId = mUser.sessionId;
        this.mUser = user;

        // Name, phone and email are sent to the customer-service SDK as a JSON list of
        // ServerUserInfo entries.
        List<ServerUserInfo> serverUserInfos = new ArrayList<>();
        serverUserInfos.add(new ServerUserInfo("real_name", null, mUser.fullName));
        serverUserInfos.add(new ServerUserInfo("mobile_phone", null, mUser.phone));
        serverUserInfos.add(new ServerUserInfo("email", null, mUser.email));


        YSFUserInfo qiyuUserInfo = new YSFUserInfo();
        qiyuUserInfo.userId = user.id;
        qiyuUserInfo.data = new Gson().toJson(serverUserInfos);
        Unicorn.setUserInfo(qiyuUserInfo);
        // Updates the stored row after the SDKs are told, then posts EventUserInfoChanged.
        GreenDaoManager.getInstance().getSession().getUserDao().update(mUser);
        EventBus.getDefault().post(new EventUserInfoChanged());
    }


    public User getUser() {
        // Callers get the result of clone rather than the held mUser reference.
        return mUser.clone();
    }
}
