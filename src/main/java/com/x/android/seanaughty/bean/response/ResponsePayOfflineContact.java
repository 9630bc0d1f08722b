/*
 * Offline payment account details: bank, account name and number, remark and currency name.
 */
package com.x.android.seanaughty.bean.response;

public class ResponsePayOfflineContact {

    public String bankName;
    public String accountName;
    public String account;
    public String remark;
    public String currencyName;

}
