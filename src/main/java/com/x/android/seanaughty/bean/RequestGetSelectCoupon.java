/*
 * Coupon query request body for one customer and shop, carrying voucher ids and already selected
 * vouchers, with a fixed default company code.
 */
package com.x.android.seanaughty.bean;

import java.util.List;

public class RequestGetSelectCoupon {

    public String company = "NZH";
    public String customerId;
    public String shopId;
    public List<String> voucherId;
    public List<SelectedVouchers> selectedVouchers;

    public RequestGetSelectCoupon(String customerId, String shopId, List<String> voucherId, List<SelectedVouchers> selectedVouchers) {
        this.customerId = customerId;
        this.shopId = shopId;
        this.voucherId = voucherId;
        this.selectedVouchers = selectedVouchers;
    }

}
