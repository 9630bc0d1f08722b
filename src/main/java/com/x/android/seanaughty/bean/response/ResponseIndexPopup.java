/*
 * Popup data whose click handler routes the user: a logged-out user goes to login; a logged-in
 * user with non-empty showData and showType 0 gets a web page built from the session id and
 * showData.
 */
package com.x.android.seanaughty.bean.response;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.mvp.account.activity.LoginActivity;
import com.x.android.seanaughty.mvp.common.activity.WebViewActivity;

import java.io.Serializable;
import java.util.Locale;

public class ResponseIndexPopup implements Serializable {

    public String showData;
    public String src;

    /**
     * The result tells the caller whether the click passed the login check.
     */
    public boolean clickEvent(int showType, Context context) {

        // The only false return, after starting LoginActivity; every other path returns true.
        if (!UserManager.getInstance().isLogin()) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return false;
        }

        // Null or empty showData returns true without opening anything.
        if (TextUtils.isEmpty(showData))
            return true;

        switch (showType) {
            case 0:
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra(WebViewActivity.ARG_BOOL_SHOW_TITLE_TEXT, false);
                // getUser() is dereferenced here, relying on the login check above; showData
                // becomes the ref query value.
                intent.putExtra(WebViewActivity.ARG_STR_URL, String.format(Locale.getDefault(), "%sm/user/appRedirect?sessionId=%s&ref=%s", "https://www.mall.example/", UserManager.getInstance().getUser().sessionId, showData));
                intent.putExtra(WebViewActivity.ARG_BOOL_VIEWPORT_MATCH_PARENT, true);
                context.startActivity(intent);
                break;

            default:
                // Any other showType only prints to standard output and still returns true.
                System.out.println("触发了一个不存在的弹窗类型");
                break;

        }
        return true;
    }

}
