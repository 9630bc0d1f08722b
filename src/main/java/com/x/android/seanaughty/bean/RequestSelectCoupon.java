/*
 * Coupon selection request body pairing a customer with discount types and selected vouchers, and
 * a fixed default company code.
 */
package com.x.android.seanaughty.bean;

import java.util.List;

public class RequestSelectCoupon {

    public String company = "NZH";
    public String customerId;
    public List<CouponDiscountType> discountType; /*集合*/
    public List<SelectedVouchers> selectedVouchers; /*集合*/


    public RequestSelectCoupon(String customerId, List<CouponDiscountType> discountType, List<SelectedVouchers> selectedVouchers) {
        this.customerId = customerId;
        this.discountType = discountType;
        this.selectedVouchers = selectedVouchers;
    }
}
