/*
 * Created-order record mixing double totals with string amounts in two currencies, plus a
 * red-packet amount.
 */
package com.x.android.seanaughty.bean.response;

public class ResponseCreatedOrder {

    public long id;
    public String order_number;
    public int shop_id;
    public double total_amount;
    /**
     * 红包金额
     */
    public double luckyMoney;

    public String firstCurrencyName;
    public String secondCurrencyName;
    public String firstAmount;
    public String secondAmount;
}
