/*
 * Payment screen summary: wallet balance, order numbers, totals and discounts in two currencies,
 * and a string wallet-sufficiency flag read through checkIsWalletEnough.
 */
package com.x.android.seanaughty.bean.response;

import java.util.List;

public class ResponsePayInfo {

    /**
     * 整个支付界面的money数据
     */

    public Wallet walletSum;
    /**
     * 多个订单号数组
     */
    public List<String> orderNumbers;

    public String firstTotalAmount;
    public String secondTotalAmount;
    public String firstDiscountAmount;
    public String secondDiscountAmount;

    public String firstCurrencyName;
    public String secondCurrencyName;

    /**
     * String类型, "1" 或 "true" 表示余额足够
     */
    public String isWalletEnough;

    public class Wallet {
        public String totalAmount;
        public String currencyCode;
        public String currencyName;
    }


    /**
     * True only for the exact strings "1" or "true"; null, "0", "TRUE" or any other text gives
     * false.
     */
    public boolean checkIsWalletEnough() {
        return isWalletEnough != null && ("1".equals(isWalletEnough) || "true".equals(isWalletEnough));
    }
}
