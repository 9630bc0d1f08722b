/*
 * Order record in which Gson renames map JSON amount keys to fee-named fields. Two helpers:
 * getSendName never returns null, and formatStatus turns the integer status into a display label.
 */
package com.x.android.seanaughty.bean.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ResponseOrder {

    /**
     * Starts false for each new order object.
     */
    public boolean paySelected;

    public long id;
    public String orderNumber;
    public String sendAddress;
    public String sendName;
    public String sendPhone;
    public String receiveName;
    public String receiveIdCard;
    public String receiveProvince;
    public String receiveCity;
    public String receiveArea;
    public String receiveAddress;
    public String receivePhone;
    public long createTime;
    public String courierCode;
    public String courierName;
    public String shippingNumber;
    public double totalAmount;
    public int status;
    public String customerComment;
    public String currencyCode;
    public String firstCurrencyName;
    public String secondCurrencyName;
    /**
     * 不带Express的两种币种,总价格, 即在去除物流费用后的商品总售价
     */
    @SerializedName("firstGoodsAmount")
    public String feeWithoutExpress;
    @SerializedName("secondGoodsAmount")
    public String feeWithoutExpressSecond;

    /**
     * 带Express的两种币种,总价格
     */
    @SerializedName("firstAmount")
    public String feeWithExpress;
    @SerializedName("secondAmount")
    public String feeWithExpressSecond;

    public String firstDiscountAmount;
    public String secondDiscountAmount;
    /**
     * 优惠后价格
     */
    public String firstPaymentDueAmount;
    public String secondPaymentDueAmount;
    /**
     * 物流费
     */
    public String firstShippingFeeAmount;
    public String secondShippingFeeAmount;

    public boolean isPay;
    public String shipImgUrl;
    public String shipPhotoUrl;
    public String website;

    public String getSendName() {
        // Maps both null and empty to an empty string, so callers can concatenate without checks.
        return TextUtils.isEmpty(sendName) ? "" : sendName;
    }

    /**
     * Returns a label for codes 1 through 10 and keeps the unknown default for anything else,
     * including 0 or negatives. Codes 5, 9 and 10 all map to the same shipped label, so the label
     * alone cannot tell them apart.
     */
    public String formatStatus() {
        String statusDes = "未知";
        switch (status) {
            case 1:
                statusDes = "草稿";
                break;
            case 2:
                statusDes = "预定";
                break;
            case 3:
                statusDes = "未付款";
                break;
            case 4:
                statusDes = "待发货";
                break;
            case 5:
                statusDes = "已发货";
                break;
            case 6:
                statusDes = "已取消";
                break;
            case 7:
                statusDes = "备货中";
                break;
            case 8:
                statusDes = "已确认收货";
                break;
            case 9:
                statusDes = "已发货";
                break;
            case 10:
                statusDes = "已发货";
                break;
        }
        return statusDes;
    }
}
