/*
 * Holds a slogan with a type and a URL. action opens the URL through WebViewActivity.launcherH5
 * only when type equals "2" (TYPE_JUMP), and does nothing for "1", null or any other value.
 */
package com.x.android.seanaughty.bean.response;

import android.content.Context;
import android.text.TextUtils;

import com.x.android.seanaughty.mvp.common.activity.WebViewActivity;

public class ResponseSlogan {
    public static final String TYPE_JUMP = "2";
    public static final String TYPE_NONE = "1";

    public String slogan;
    public String type;
    public String url;

    public void action(Context c){
        if (TextUtils.equals(type,TYPE_JUMP)){
            WebViewActivity.launcherH5(c,url);
        }
    }
}
