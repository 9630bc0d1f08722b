/*
 * Confirm-order request body carrying discount types and voucher id strings; the constructor
 * leaves customerId null until it is set.
 */
package com.x.android.seanaughty.bean;

import java.util.List;

public class RequestConfirmOrder2 {

    public String company = "NZH";
    public String customerId;
    public List<CouponDiscountType> discountType; /*集合*/
    public List<String> selectedVouchers; /*集合*/


    public RequestConfirmOrder2(List<CouponDiscountType> discountType, List<String> selectedVouchers) {
        this.discountType = discountType;
        this.selectedVouchers = selectedVouchers;
    }
}
