/*
 * The activity that the WeChat SDK opens with an authorisation result. handleIntent passes the
 * result to onResp. On success the code is exchanged for an access token and openid, which are
 * then used to fetch the user's profile. The result is posted on the default EventBus as an
 * EventWechatLogin, and the activity finishes in every outcome.
 */
package com.x.android.seanaughty.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.x.android.seanaughty.bean.event.EventWechatLogin;
import com.x.android.seanaughty.bean.response.ResponseWechatLogin;
import com.x.android.seanaughty.bean.response.ResponseWechatPersonInfo;
import com.x.android.seanaughty.http.CommonInterface;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.util.N;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

import static com.x.android.seanaughty.util.ThirdPartyUtils.WX_APP_ID;
import static com.x.android.seanaughty.util.ThirdPartyUtils.WX_APP_SECRET;

/**
 * 微信授权登录的回调 用code换取access_token与用户信息, 以EventWechatLogin交给登录页
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // handleIntent returns false when the intent is not one the SDK can parse.
        super.onCreate(savedInstanceState);
        // 不是微信的回调时直接关闭
        if (!WXAPIFactory.createWXAPI(this, WX_APP_ID, false).handleIntent(getIntent(), this))
            finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest result when this instance is reused.
        setIntent(intent);
        WXAPIFactory.createWXAPI(this, WX_APP_ID, false).handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any response that is not an auth response, and any error code, is handled as a
        // cancellation and closes the activity.
        if (!(resp instanceof SendAuth.Resp) || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            N.showShort("微信授权已取消");
            finish();
            return;
        }
        final CommonInterface model = new InterfaceManager().getCommonInterface();
        // The first request exchanges the authorisation code, app id and secret for a token and
        // openid. The user-info request can only be made after it.
        model.wechatLogin("https://api.weixin.qq.com/sns/oauth2/access_token", WX_APP_ID, WX_APP_SECRET,
                ((SendAuth.Resp) resp).code, "authorization_code")
                .flatMap(new Func1<ResponseWechatLogin, Observable<EventWechatLogin>>() {
                    @Override
                    public Observable<EventWechatLogin> call(final ResponseWechatLogin login) {
                        // The endpoint reports failure in the body through errcode. Turning that
                        // into Observable.error sends it to onError instead of the user-info call.
                        if (!TextUtils.isEmpty(login.errcode))
                            return Observable.error(new IllegalStateException(login.errmsg));
                        // login is captured final so the map step can combine its openid with the
                        // profile fields.
                        return model.wechatUserInfo("https://api.weixin.qq.com/sns/userinfo", login.access_token, login.openid)
                                .map(new Func1<ResponseWechatPersonInfo, EventWechatLogin>() {
                                    @Override
                                    public EventWechatLogin call(ResponseWechatPersonInfo info) {
                                        // A throw inside map is delivered to onError, so a profile
                                        // error ends the same way as a token error.
                                        if (!TextUtils.isEmpty(info.errmsg))
                                            throw new IllegalStateException(info.errmsg);
                                        return new EventWechatLogin(login.openid, info.nickname, info.headimgurl, info.unionid);
                                    }
                                });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EventWechatLogin>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted comes only after onNext has posted the event, so the
                        // listener sees the login before this activity closes.
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        N.showShort("微信登录失败");
                        finish();
                    }

                    @Override
                    public void onNext(EventWechatLogin event) {
                        EventBus.getDefault().post(event);
                    }
                });
    }
}
