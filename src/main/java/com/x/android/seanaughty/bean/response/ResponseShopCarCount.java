/*
 * Single-field holder for a shopping cart item count.
 */
package com.x.android.seanaughty.bean.response;

public class ResponseShopCarCount {
    /**
     * count : 3
     */
    public int count;
}
