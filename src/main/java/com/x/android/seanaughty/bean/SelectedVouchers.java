/*
 * Serializable selected voucher, identified by voucher id and optionally tagged with its shop id
 * and shop name.
 */
package com.x.android.seanaughty.bean;

import java.io.Serializable;

public class SelectedVouchers implements Serializable {

    public String shopId;
    public String shopName;
    public String voucherId;

    public SelectedVouchers() {
    }


    public SelectedVouchers(String voucherId) {
        this.voucherId = voucherId;
    }


    public SelectedVouchers(String shopId, String shopName, String voucherId) {
        this.shopId = shopId;
        this.shopName = shopName;
        this.voucherId = voucherId;
    }
}
