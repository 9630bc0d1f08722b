/*
 * Flat set of payment order parameters, all held as strings, including amount, times and
 * signature; this class does no parsing, formatting or signing itself.
 */
package com.x.android.seanaughty.bean.response;

public class ResponsePay {

    public String payChannelType;

    public String mhtOrderNo;

    public String mhtOrderName;

    public String mhtOrderType;

    public String mhtCurrencyType;

    public String mhtOrderAmt;

    public String mhtOrderDetail;

    public String mhtOrderStartTime;

    public String mhtOrderTimeOut;

    public String mhtCharset;

    public String mhtReserved;

    public String deviceType;

    public String notifyUrl;

    public String mhtSignType;

    public String appId;

    public String mhtSignature;

    public String str;

    public String mhtSubAppId;

    public String mhtAmtCurrFlag;

}
