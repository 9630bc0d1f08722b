/*
 * Confirm-order request body with a customer id, selected discount types and a fixed default
 * company code.
 */
package com.x.android.seanaughty.bean;

import java.util.List;

public class RequestConfirmOrder {

    public String company = "NZH";
    public String customerId;
    public List<CouponDiscountType> selectedVouchers; /*集合*/


    public RequestConfirmOrder(String customerId, List<CouponDiscountType> discountType) {
        this.customerId = customerId;
        this.selectedVouchers = discountType;
    }
}
