/*
 * Drives one payment attempt. checkEnv validates the thread, parameters, pay channel type and
 * native library, and normalizes the input into the inherited requestParams. runPlugin then shows
 * a loading dialog and sends those parameters to ApiModel as an SK001 request. ApiModel answers
 * through modelCallBack, where SK001TaskHandler reports errors to the merchant via
 * MerchantRouteManager; on success it opens the WeChat entry Activity or runs the Alipay SDK on a
 * worker thread. Alipay's result returns through the static Handler, and progress is tracked as
 * flags in the MessageCache singleton.
 */
package com.bramelio.unionpay.plugin.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.bramelio.statistics.plugin.scanner.DeviceBasicScanner;

import com.alipay.sdk.app.PayTask;
import com.bramelio.unionpay.plugin.base.BasePlugin;
import com.bramelio.unionpay.plugin.conf.ErrorCode;
import com.bramelio.unionpay.plugin.conf.PluginConfig;
import com.bramelio.unionpay.plugin.conf.code.TRANS_TYPE;
import com.bramelio.unionpay.plugin.core.env.CrashHandler;
import com.bramelio.unionpay.plugin.core.env.EnvScanner;
import com.bramelio.unionpay.plugin.core.task.dto.TaskMessage;
import com.bramelio.unionpay.plugin.core.task.handle.BramelioTaskHandler;
import com.bramelio.unionpay.plugin.log.LogUtils;
import com.bramelio.unionpay.plugin.manager.cache.MessageCache;
import com.bramelio.unionpay.plugin.manager.pack.IPPackDataManager;
import com.bramelio.unionpay.plugin.manager.route.MerchantRouteManager;
import com.bramelio.unionpay.plugin.manager.route.dto.RequestParams;
import com.bramelio.unionpay.plugin.manager.so.SoManager;
import com.bramelio.unionpay.plugin.model.ApiModel;
import com.bramelio.unionpay.plugin.model.PayResult;
import com.bramelio.unionpay.plugin.presenter.impl.Presenter;
import com.bramelio.unionpay.plugin.utils.JSONUtils;
import com.bramelio.unionpay.plugin.utils.PreSignMessageUtil;
import com.bramelio.unionpay.plugin.utils.RequestParamsUtils;
import com.bramelio.unionpay.plugin.views.DefaultLoadingDialog;
import com.bramelio.unionpay.plugin.views.BramelioLoading;
import com.bramelio.unionpay.plugin.views.ToastBuilder;

import java.net.URLDecoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * 插件主控制类，继承自BasePlugin
 *
 */
public class IPPlugin <T> extends BasePlugin<T> implements Presenter {

    /**
     * Tag for messages carrying the Alipay result map; mHandler treats any other what value as a
     * cancellation.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created during class initialization with the no-argument constructor, so it dispatches on
     * the Looper of the thread that first initialized IPPlugin.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by PayTask.payV2, posted from the worker thread
                    // started in handleSuccess.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();// 同步返回需要验证的信息
                    // The status picks the callback: "9000" success, "8000" unknown, "6001"
                    // cancel, anything else failure; e.g. a null or empty status fails
                    // TextUtils.equals for all three and ends in callMerchantFail with PE010.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        MerchantRouteManager.getInstance().callMerchantSuccess();
                    } else if(TextUtils.equals(resultStatus,"8000")){
                        // "8000" counts as neither success nor failure, so the merchant gets the
                        // unknown-outcome callback with PE009's code and message.
                        MerchantRouteManager.getInstance().callMerchantUnknown(ErrorCode.PE009.name(),ErrorCode.PE009.getErrorMsg());
                    }else if(TextUtils.equals(resultStatus,"6001")){
                        // 用户取消
                        MerchantRouteManager.getInstance().callMerchantCancel();
                    }else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        MerchantRouteManager.getInstance().callMerchantFail(ErrorCode.PE010.name(),ErrorCode.PE010.getErrorMsg());
                    }
                    break;
                }
                default:
                    MerchantRouteManager.getInstance().callMerchantCancel();
                    break;
            }
        };
    };
    /**
     * Dialog for this run: set by setLoading before runPlugin, built on demand in runPlugin,
     * dismissed by closeLoading.
     */
    private BramelioLoading loading=null;

    /**
     * Runs the checks in a fixed order and stops at the first failure with false; most failures
     * show a toast and clear MessageCache's started flag. Cached flags let later calls skip checks
     * that already passed. Any exception goes to CrashHandler and also yields false.
     */
    @Override
    public boolean checkEnv(Context context, T msg) {
        MessageCache messageCache = MessageCache.getInstance();
        EnvScanner envScanner = EnvScanner.getInstance();
        try {
            // When the cached flag is not set, EnvScanner decides; the toasts and dialogs used
            // later must be created on the main thread.
            if (!messageCache.isMainThread()&&!envScanner.isMainThread()){
                new ToastBuilder(context).setText("请在主线程调用插件").setDuration(Toast.LENGTH_LONG).create().show();
                messageCache.setMainThreadFlag(false);
                messageCache.setStartPlugin(false);
                return false;
            }
            messageCache.setMainThreadFlag(true);

            if (!messageCache.isAddAllPermission()&&!envScanner.isAddAllPermissionOfApp(context)){
                messageCache.setAddAllPermissionFlag(false);
                Log.e("bramelio","缺少必要权限");
            }

            messageCache.setAddAllPermissionFlag(true);

            // When MessageCache says the pre-sign tools are in use, it must also report the
            // required parameters as added, or the call stops here.
            if (messageCache.isUsePreSignTools()&&!messageCache.isAddMustRequestParams()){
                new ToastBuilder(context).setText("请传入必传参数后重试").setDuration(Toast.LENGTH_LONG).create().show();
                messageCache.setStartPlugin(false);
                return false;
            }

            // Copies each pre-signed field into a new RequestParams so that the rest of the flow
            // handles one type; only notifyUrl is transformed.
            if (msg instanceof PreSignMessageUtil){
                PreSignMessageUtil preSignMessageUtil = (PreSignMessageUtil) msg;
                requestParams = new RequestParams();
                requestParams.appId = preSignMessageUtil.appId;
                requestParams.deviceType = preSignMessageUtil.deviceType;
                requestParams.funcode = preSignMessageUtil.funcode;
                requestParams.mhtAmtCurrFlag = preSignMessageUtil.mhtAmtCurrFlag;
                requestParams.mhtCharset = preSignMessageUtil.mhtCharset;
                requestParams.mhtCurrencyType = preSignMessageUtil.mhtCurrencyType;
                requestParams.mhtOrderAmt = preSignMessageUtil.mhtOrderAmt;
                requestParams.mhtOrderDetail = preSignMessageUtil.mhtOrderDetail;
                requestParams.mhtOrderName = preSignMessageUtil.mhtOrderName;
                requestParams.mhtOrderNo = preSignMessageUtil.mhtOrderNo;
                requestParams.mhtOrderStartTime = preSignMessageUtil.mhtOrderStartTime;
                requestParams.mhtOrderTimeOut = preSignMessageUtil.mhtOrderTimeOut;
                requestParams.mhtOrderType = preSignMessageUtil.mhtOrderType;
                requestParams.mhtReserved = preSignMessageUtil.mhtReserved;
                requestParams.mhtSignType = preSignMessageUtil.mhtSignType;
                requestParams.mhtSignature = preSignMessageUtil.mhtSignature;
                requestParams.mhtSubAppId = preSignMessageUtil.mhtSubAppId;
                // notifyUrl arrives URL-encoded and is decoded as UTF-8, e.g. "a%2Fb" becomes
                // "a/b"; a null value throws and ends in the catch below.
                requestParams.notifyUrl =  URLDecoder.decode(preSignMessageUtil.notifyUrl, "UTF-8");
                requestParams.payChannelType =  preSignMessageUtil.payChannelType;
                if (requestParams == null){
                    new ToastBuilder(context).setText("支付信息解析失败").setDuration(Toast.LENGTH_LONG).create().show();
                    messageCache.setStartPlugin(false);
                    return false;
                }
            }

            if (msg instanceof RequestParams){
                requestParams= (RequestParams) msg;
            }
            // Guards the later uses of requestParams, such as appId and payChannelType.
            if (requestParams == null){
                new ToastBuilder(context).setText("插件调起失败").setDuration(Toast.LENGTH_LONG).create().show();
                messageCache.setStartPlugin(false);
                return false;
            }


            // Without the pre-sign tools, RequestParamsUtils checks the required fields on
            // requestParams itself.
            if (!messageCache.isUsePreSignTools()&&!RequestParamsUtils.isAddMustParamsToRequest(requestParams)){
                new ToastBuilder(context).setText("请传入必传参数后重试").setDuration(Toast.LENGTH_LONG).create().show();
                messageCache.setStartPlugin(false);
                return false;
            }

            // Scans and packs device info once per cache. The scan may request a permission
            // through context, which here is the merchant Activity stored by pay. A failed scan
            // stores an empty string, so the payment still proceeds.
            if (messageCache.getDeviceInfo()==null){
                try {
                    String deviceinfo = IPPackDataManager.packToSdkInfoJson(requestParams.appId,requestParams.payChannelType, new DeviceBasicScanner().startScan(context));
                    messageCache.setDeviceInfo(deviceinfo);
                }catch (Exception e){
                    messageCache.setDeviceInfo("");
                }
            }
            // Rejects an unsupported payChannelType unless a previous call already cached the
            // legal flag.
            if (!messageCache.isLegalPayChannelType()&&!envScanner.isLegalPayChannelType(requestParams.payChannelType)){
                new ToastBuilder(context).setText("请填写支持的交易类型").setDuration(Toast.LENGTH_LONG).create().show();
                messageCache.setLegalPayChannelTypeFlag(false);
                messageCache.setStartPlugin(false);
                return false;
            }
            messageCache.setLegalPayChannelTypeFlag(true);

            // The native library is loaded through SoManager only until the loaded flag is cached;
            // a load failure aborts the payment.
            if (!messageCache.isSoLibraryLoaded()&&!SoManager.getInstance().setContext(context).loadSoLibrary()){
                new ToastBuilder(context).setText("加载动态库失败").setDuration(Toast.LENGTH_LONG).create().show();
                messageCache.setIsSoLibraryLoaded(false);
                messageCache.setStartPlugin(false);
                return false;
            }
            messageCache.setIsSoLibraryLoaded(true);


        }catch (Exception e){
            e.printStackTrace();
            CrashHandler.uncaughtException(Thread.currentThread(),e);
            return false;
        }
        // Reached only when every check passed; requestParams now holds the parameters runPlugin
        // will send.
        LogUtils.d("校验通过");
        LogUtils.d(requestParams);
        return true;
    }

    public void setLoading(BramelioLoading loading){
        this.loading=loading;
    }

    /**
     * Requires a true result from checkEnv, so requestParams is set. Setting the started flag
     * makes CrossUnionPayPlugin.pay ignore further calls; then the dialog is shown and the request
     * sent.
     */
    @Override
    public void runPlugin() {
        MessageCache messageCache = MessageCache.getInstance();
        try {
            messageCache.setStartPlugin(true);
            messageCache.setMhtOrderNo(requestParams.mhtOrderNo);
            if (loading==null){
                // Without a merchant-supplied dialog, a default one is built on the merchant
                // Activity cached by pay.
                loading=new DefaultLoadingDialog(messageCache.getMerchantActivity());
            }
            loading.show();
            // 交易处理API
            ApiModel api = new ApiModel(this);

            // 调用接口
            JSONObject jsonObj = new JSONObject();
            // JSONUtils copies requestParams field by field into jsonObj, whose string form is
            // passed to toSK001.
            JSONUtils.entityToJSON(super.requestParams,jsonObj);
            api.toSK001(jsonObj.toString());
            // The pre-sign flag is cleared once a request is sent, so it must be set again for the
            // next payment.
            MessageCache.getInstance().setUsePreSignToolsFlag(false);
        }catch (Exception e){
            closeLoading();
            e.printStackTrace();
            CrashHandler.uncaughtException(Thread.currentThread(),e);
        }
    }

    /**
     * ApiModel reports results here; only SK001 is expected, and any other funcode closes the
     * dialog and reports PE002 failure to the merchant.
     */
    @Override
    public void modelCallBack(TaskMessage message) {
        LogUtils.i(message);
        switch (message.funcode){
            case PluginConfig.remote_funcode.SK001:
                new SK001TaskHandler().handleTaskResult(message);
                break;
            default:
                closeLoading();
                MerchantRouteManager.getInstance().callMerchantFail(ErrorCode.PE002.name(),ErrorCode.PE002.getErrorMsg());
        }

    }

    @Override
    public void closeLoading() {
        if (loading!=null){
            loading.dismiss();
        }
    }

    /**
     * Handles SK001 outcomes. handlePre closes the dialog after the base class's own step. Error
     * and timeout paths report failure to the merchant and clear MessageCache.
     */
    private class SK001TaskHandler extends BramelioTaskHandler{
        @Override
        public void handlePre(TaskMessage message) {
            super.handlePre(message);
            IPPlugin.this.closeLoading();
        }

        @Override
        public void handleNetTimeOutError(TaskMessage message) {
            MerchantRouteManager.getInstance().callMerchantFail(ErrorCode.PE002.name(),ErrorCode.PE002.getErrorMsg());
            MessageCache.getInstance().clearAll();
        }

        @Override
        public void handleError(TaskMessage message) {
            MerchantRouteManager.getInstance().callMerchantFail(message.errorCode,message.respMsg);
            MessageCache.getInstance().clearAll();
        }

        @Override
        public void handleSuccess(TaskMessage message) {
            // A successful response must carry a "tn" entry in mask, the voucher handed to WeChat
            // or Alipay; without it the merchant gets PE005.
            if (message.mask!=null&&message.mask.containsKey("tn")){
                if (TRANS_TYPE.WECHAT_PLUGIN_PAY.getCode().equals(requestParams.payChannelType)){
                    Intent intent = new Intent();
                    String packageName = MessageCache.getInstance().getContext().getPackageName();
                    // The target is named from the host package, e.g. "com.shop" gives
                    // "com.shop.wxapi.WXPayEntryActivity". The host app must declare it, and it
                    // receives appId, order number and voucher as extras.
                    ComponentName component = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                    intent.setComponent(component);
                    Bundle bundle=new Bundle();
                    bundle.putString("appId",requestParams.appId);
                    bundle.putString("mhtOrderNo",message.mask.get("mhtOrderNo"));
                    bundle.putString("payVoucher",message.mask.get("tn"));
                    intent.putExtras(bundle);
                    MessageCache.getInstance().getMerchantActivity().startActivity(intent);
                }else {
                    // PayTask.payV2 blocks until the Alipay flow finishes, so it runs on a new
                    // thread and posts its result map to mHandler.
                    final Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (TRANS_TYPE.ALIPAY.getCode().equals(requestParams.payChannelType)){
                                PayTask alipay = new PayTask(MessageCache.getInstance().getMerchantActivity());
                                // The second argument true asks the Alipay SDK to show its own
                                // loading UI during payment.
                                Map<String,String> result = alipay.payV2(message.mask.get("tn"),true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        }
                    };
                    // 必须异步调用
                    new Thread(payRunnable).start();
                }
            }else {
                MerchantRouteManager.getInstance().callMerchantFail(ErrorCode.PE005.name(),ErrorCode.PE005.getErrorMsg());
                MessageCache.getInstance().clearAll();
            }
        }
    }
}
