/*
 * Merchant-side callback that MerchantRouteManager invokes with the final result.
 */
package com.bramelio.unionpay.plugin.manager.route.impl;

import com.bramelio.unionpay.plugin.manager.route.dto.ResponseParams;

/**
 * 商户接收交易结果
 */
public interface ReceivePayResult {
    void onBramelioTransResult(ResponseParams params);
}
