/*
 * Delivers the final trade result to the merchant's receiver under one of four codes, and marks
 * the plugin call as finished. All four public methods go through callMerchant. Success and cancel
 * carry no error code or message, while fail and unknown pass theirs through unchanged. The single
 * instance is created lazily by the holder class.
 */
package com.bramelio.unionpay.plugin.manager.route;

import com.bramelio.unionpay.plugin.manager.cache.MessageCache;
import com.bramelio.unionpay.plugin.manager.route.dto.ResponseParams;
import com.bramelio.unionpay.plugin.manager.route.impl.ReceivePayResult;

/**
 * 交易结果路由：把结果交给商户，并结束本次插件调用，之后的 pay 可以再次发起
 */
public class MerchantRouteManager {
    private static final String SUCCESS = "00";
    private static final String FAIL = "01";
    private static final String CANCEL = "02";
    private static final String UNKNOWN = "03";

    private MerchantRouteManager() {
    }

    private static class SingletonHolder {
        private static MerchantRouteManager instance = new MerchantRouteManager();
    }

    public static MerchantRouteManager getInstance() {
        return SingletonHolder.instance;
    }

    public void callMerchantSuccess() {
        callMerchant(SUCCESS, null, null);
    }

    public void callMerchantCancel() {
        callMerchant(CANCEL, null, null);
    }

    public void callMerchantFail(String errorCode, String errorMsg) {
        callMerchant(FAIL, errorCode, errorMsg);
    }

    public void callMerchantUnknown(String errorCode, String errorMsg) {
        callMerchant(UNKNOWN, errorCode, errorMsg);
    }

    private void callMerchant(String respCode, String errorCode, String errorMsg) {
        MessageCache messageCache = MessageCache.getInstance();
        // The flag is cleared before the receiver runs, so a new pay started inside the callback
        // is not blocked. It is cleared even when no receiver is registered.
        messageCache.setStartPlugin(false);
        ResponseParams params = new ResponseParams();
        params.respCode = respCode;
        params.errorCode = errorCode;
        params.respMsg = errorMsg;
        ReceivePayResult receiver = messageCache.getMerchantCallResultReceive();
        // With no receiver registered, the result is dropped without notice.
        if (receiver != null) {
            receiver.onBramelioTransResult(params);
        }
    }
}
