/*
 * Request body listing DelFree groups and discount types for one shop, with a fixed default
 * company code.
 */
package com.x.android.seanaughty.bean;

import java.util.List;

public class DelFreeProduct {

    public long shopId;
    public String customerId;
    public String company = "NZH";
    public String shippingCourier;

    public List<DelFree> delFrees;

    public List<CouponDiscountType> discountType;
}
