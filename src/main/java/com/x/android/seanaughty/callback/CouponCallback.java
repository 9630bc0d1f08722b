/*
 * Single-method interface that hands the implementer a list of ResponseCoupon items to remove.
 */
package com.x.android.seanaughty.callback;

import com.x.android.seanaughty.bean.response.ResponseCoupon;

import java.util.List;

public interface CouponCallback {
    /**
     * desc: 优惠劵校验失败回调
     */
    void removeCoupon(List<ResponseCoupon> coupon);
}
