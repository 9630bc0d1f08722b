/*
 * Order detail extending ResponseOrder with the processing shop, payment method code, shop name
 * and line items. formatPayment labels the payment code, and isOnlineShop checks the shop id
 * against a fixed list.
 */
package com.x.android.seanaughty.bean.response;

import java.util.List;

public class ResponseOrderDetail extends ResponseOrder {

    public long processingShopId;
    public int paymentMethod;
    public String shopName;
    public List<OrderGoods> products;

    /**
     * Codes 1 to 7 each get a label; anything else, including 0, keeps the unknown default.
     */
    public String formatPayment() {
        /*
    支付方式 1：微信  2：余额 3：线下  4：余额+微信 5：余额+线下 6：支付宝 7：余额+支付宝
        */
        String paymentDes = "未知支付";
        switch (paymentMethod) {
            case 1:
                paymentDes = "微信支付";
                break;
            case 2:
                paymentDes = "余额支付";
                break;
            case 3:
                paymentDes = "线下支付";
                break;
            case 4:
                paymentDes = "余额+微信支付";
                break;
            case 5:
                paymentDes = "余额+线下支付";
                break;
            case 6:
                paymentDes = "支付宝支付";
                break;
            case 7:
                paymentDes = "余额+支付宝支付";
                break;
        }
        return paymentDes;
    }

    /**
     * 是否是线上下单
     */
    public boolean isOnlineShop() {
        // Linear scan over five fixed ids: processingShopId 4 returns true, 2 returns false.
        // Adding a shop means extending this array.
        long[] ids = new long[]{1, 4, 5, 1000000, 1000001};
        for (long i : ids) {
            if (processingShopId == i)
                return true;
        }
        return false;
    }

    /**
     * Non-static inner line item; prices appear both as one price string and as per-currency
     * strings.
     */
    public class OrderGoods {
        public long id;
        public String name;
        public String sku;
        public String imgUrl;
        public int orderedQty;
        public String firstCurrencyName;
        public String secondCurrencyName;
        public String price;
        public String firstPrice;
        public String secondPrice;
        public String shopName;
    }

}
