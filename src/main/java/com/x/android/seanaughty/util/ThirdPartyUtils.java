/*
 * Keeps one lazily created WeChat API client registered with WX_APP_ID and uses it to send an
 * authorization request for login.
 */
package com.x.android.seanaughty.util;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 第三方登录 微信授权的结果由wxapi.WXEntryActivity接收
 */
public class ThirdPartyUtils {
    /**
     * 微信开放平台的AppID(代码中没有, 此为占位值)
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * 微信开放平台的AppSecret(代码中没有, 此为占位值)
     */
    public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

    private static ThirdPartyUtils sInstance;
    private IWXAPI mWxApi;

    private ThirdPartyUtils(Context context) {
        // The application context is taken so the singleton does not keep an Activity alive.
        mWxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), WX_APP_ID, true);
        mWxApi.registerApp(WX_APP_ID);
    }

    /**
     * synchronized so two threads cannot both create and register a client.
     */
    public static synchronized ThirdPartyUtils getInstance(Context context) {
        if (sInstance == null)
            sInstance = new ThirdPartyUtils(context);
        return sInstance;
    }

    public void loginByWechat() {
        if (!mWxApi.isWXAppInstalled()) {
            N.showShort("请先安装微信");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state carries the current time in milliseconds, making each login request's state
        // distinct; when WeChat is absent only a toast through N is shown.
        req.state = "login_" + System.currentTimeMillis();
        mWxApi.sendReq(req);
    }
}
