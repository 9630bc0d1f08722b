/*
 * Serializable pair of discount type number and shop id, used as list elements inside the coupon
 * and order request bodies.
 */
package com.x.android.seanaughty.bean;

import java.io.Serializable;

public class CouponDiscountType implements Serializable {

    /**
     * discountType : 0
     * shopId : 34
     */

    public int discountType;
    public String shopId;


    public CouponDiscountType() {
    }


    @Override
    public String toString() {
        return "CouponDiscountType{" +
                "discountType=" + discountType +
                ", shopId='" + shopId + '\'' +
                '}';
    }
}
