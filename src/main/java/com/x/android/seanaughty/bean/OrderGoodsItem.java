/*
 * Order line item whose six fields are all set through its one constructor.
 */
package com.x.android.seanaughty.bean;

public class OrderGoodsItem {
    public int giftSale;
    public int type;
    public int currencyId;
    public int quantity;
    public String id;
    public String sku;


    public OrderGoodsItem(int giftSale, int type, int currencyId, int quantity, String id, String sku) {
        this.giftSale = giftSale;
        this.type = type;
        this.currencyId = currencyId;
        this.quantity = quantity;
        this.id = id;
        this.sku = sku;
    }
}
