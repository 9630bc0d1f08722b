/*
 * Runs a WeChat Pay request from a payment voucher and reports the outcome to the merchant through
 * MerchantRouteManager. When the start intent carries a payVoucher, initData splits it into the
 * request fields, and bindView checks that WeChat is installed, sends the PayReq and arms a resume
 * check. An intent without a voucher is treated as the SDK's callback and handed to
 * weApi.handleIntent, which delivers onResp. Every outcome path reports success, cancel or an
 * error code, clears MessageCache and finishes all presenters. onResp and the watcher thread
 * started in onResume share wechatCalledFlag, so whichever acts first decides between the real
 * result and a cancel.
 */
package com.bramelio.unionpay.plugin.inner_plugin.wechatpg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.bramelio.unionpay.plugin.conf.flag.BRAMELIO_ERROR_CODE;
import com.bramelio.unionpay.plugin.core.task.dto.TaskMessage;
import com.bramelio.unionpay.plugin.inner_plugin.wechatpg.model.WxPayModel;
import com.bramelio.unionpay.plugin.manager.cache.MessageCache;
import com.bramelio.unionpay.plugin.manager.route.MerchantRouteManager;
import com.bramelio.unionpay.plugin.presenter.BasePresenter;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Date;
import java.util.HashMap;

public class WXPayActivity extends BasePresenter implements IWXAPIEventHandler {

    /**
     * Created in onCreate ahead of every other use; onNewIntent and bindView call it without a
     * null check.
     */
    private IWXAPI weApi = null;
    /**
     * The seven we* fields are copied from the parsed voucher in initData and only read by
     * bindView to fill the PayReq; a key missing from the voucher leaves its field null.
     */
    private String weAppId = null;
    private String wePartnerId = null;
    private String wePrepayId = null;
    private String wePackageValue = null;
    private String weNonceStr = null;
    private String weTimeStamp = null;
    private String weSign = null;

    private Bundle bundle = null;
    private WxPayModel model = null;
    /**
     * Set true only after sendReq in bindView; until then onResume starts no watcher.
     */
    private Boolean runInnerPluginFlag = false;
    /**
     * Set in onResp for any pay response; the watcher thread reads it to stop waiting.
     */
    private Boolean wechatCalledFlag = false; // 微信端回调标记
    /**
     * Incremented on every onResume, including the first one after creation.
     */
    private int resumeCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bundle and weApi are assigned before the base onCreate runs; initData and bindView
        // dereference both without null checks.
        bundle = getIntent().getExtras();
        weApi = WXAPIFactory.createWXAPI(this, null);
        super.onCreate(savedInstanceState);
        // 无支付凭证时视为微信回调，交由 SDK 处理
        if (bundle.getString("payVoucher") == null) {
            weApi.handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent before the SDK parses it into
        // an onResp call.
        setIntent(intent);
        weApi.handleIntent(intent, this);
    }

    @Override
    protected void bindModel() {
        model = new WxPayModel(this);
    }

    @Override
    public void initData() {
        // Only a start intent with a voucher fills the request fields; a callback intent leaves
        // them null.
        if (bundle.containsKey("payVoucher")) {
            HashMap<String, String> params = this.model.parsePayVoucher(bundle.getString("payVoucher"));
            // A null map means the voucher could not be parsed, so the merchant gets PE005 and the
            // flow ends.
            if (params == null) {
                MerchantRouteManager.getInstance().callMerchantFail(BRAMELIO_ERROR_CODE.PE005.name(), BRAMELIO_ERROR_CODE.PE005.getErrorMsg());
                MessageCache.getInstance().clearAll();
                this.finishAllPresenter();
            } else {
                weAppId = params.get("appid");
                wePartnerId = params.get("partnerid");
                wePrepayId = params.get("prepayid");
                wePackageValue = params.get("package");
                weNonceStr = params.get("noncestr");
                weTimeStamp = params.get("timestamp");
                weSign = params.get("sign");
            }
        }
    }

    @Override
    public void bindView() {
        // Without WeChat installed the merchant gets PE007 and no request is built.
        if (!weApi.isWXAppInstalled()) {
            MerchantRouteManager.getInstance().callMerchantFail(BRAMELIO_ERROR_CODE.PE007.name(), BRAMELIO_ERROR_CODE.PE007.getErrorMsg());
            MessageCache.getInstance().clearAll();
            this.finishAllPresenter();
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setTheme(android.R.style.Theme_Holo_InputMethod);
            // The app id parsed from the voucher is registered with the SDK before sendReq.
            weApi.registerApp(weAppId);
            PayReq request = new PayReq();
            request.appId = weAppId;
            request.partnerId = wePartnerId;
            request.prepayId = wePrepayId;
            request.packageValue = wePackageValue;
            request.nonceStr = weNonceStr;
            request.timeStamp = weTimeStamp;
            request.sign = weSign;
            loading.dismiss();
            weApi.sendReq(request);
            // Arms the onResume watcher only once the request has gone out.
            runInnerPluginFlag = true;
        }
    }

    // 重写返回键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes every key event, not just Back, so no key can leave the screen while payment is
        // pending.
        return true;
    }

    @Override
    public void closeLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }

    @Override
    public void modelCallBack(TaskMessage taskMessage) {
        closeLoading();
    }

    @Override
    public void releaseViewResource() {
        closeLoading();
    }

    @Override
    protected void onDestroy() {
        this.releaseViewResource();
        super.onDestroy();
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are handled; other response types are ignored and leave
        // wechatCalledFlag unchanged.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Setting this first lets a running watcher thread exit before it reaches its timeout.
            wechatCalledFlag = true;
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    MerchantRouteManager.getInstance().callMerchantSuccess();
                    MessageCache.getInstance().clearAll();
                    this.finishAllPresenter();
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    MerchantRouteManager.getInstance().callMerchantFail(BRAMELIO_ERROR_CODE.PE004.name(), BRAMELIO_ERROR_CODE.PE004.getErrorMsg());
                    MessageCache.getInstance().clearAll();
                    this.finishAllPresenter();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    MerchantRouteManager.getInstance().callMerchantCancel();
                    MessageCache.getInstance().clearAll();
                    this.finishAllPresenter();
                    break;
                // Any other code fails with PE010 and the raw code appended, e.g. errCode -5 gives
                // the PE010 message followed by ":-5".
                default:
                    MerchantRouteManager.getInstance().callMerchantFail(BRAMELIO_ERROR_CODE.PE010.name(),
                            BRAMELIO_ERROR_CODE.PE010.getErrorMsg() + ":" + resp.errCode);
                    MessageCache.getInstance().clearAll();
                    this.finishAllPresenter();
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeCount = resumeCount + 1;
        // resumeCount counts resumes; the check starts only on even counts once the pay request has been
        // sent, e.g. on the second resume, after returning from WeChat.
        if (runInnerPluginFlag && resumeCount % 2 == 0) {
            // curDate marks when this resume happened; the watcher measures elapsed time from it.
            final Date curDate = new Date(System.currentTimeMillis()); // 获取当前时间
            Thread checkCalled = new Thread(new Runnable() {
                @Override
                public void run() {
                    // This local boolean only ends the loop.
                    boolean flag = true;
                    // Spins without sleeping until either 300 ms have passed since curDate or
                    // onResp has set wechatCalledFlag. Example: if onResp arrives 120 ms after the
                    // resume, the loop ends with no report; if nothing arrives by 300 ms, the
                    // merchant is told the payment was cancelled.
                    while (flag) {
                        Date endDate = new Date(System.currentTimeMillis());
                        if ((endDate.getTime() - curDate.getTime()) >= 300) { // 阀值
                            // Merchant callbacks and finishAllPresenter run on the UI thread, not
                            // on this worker thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MerchantRouteManager.getInstance().callMerchantCancel();
                                    MessageCache.getInstance().clearAll();
                                    WXPayActivity.this.finishAllPresenter();
                                }
                            });
                            flag = false;
                        } else {
                            if (wechatCalledFlag) {
                                flag = false;
                            }
                        }
                    }
                }
            });
            checkCalled.start();
        }
    }
}
