/*
 * Payment request fields supplied by the merchant, all public Strings that are read by reflection.
 * RequestParamsUtils treats every instance field as required unless PluginConfig.optional_params
 * names it. Adding a field here therefore adds a required parameter.
 */
package com.bramelio.unionpay.plugin.manager.route.dto;

/**
 * 插件支付请求参数，字段按原名反射进 SK001 报文
 */
public class RequestParams {
    public String appId;
    public String deviceType;
    public String funcode;
    public String mhtAmtCurrFlag;
    public String mhtCharset;
    public String mhtCurrencyType;
    public String mhtOrderAmt;
    public String mhtOrderDetail;
    public String mhtOrderName;
    public String mhtOrderNo;
    public String mhtOrderStartTime;
    public String mhtOrderTimeOut;
    public String mhtOrderType;
    public String mhtReserved;
    public String mhtSignType;
    public String mhtSignature;
    public String mhtSubAppId;
    public String notifyUrl;
    public String payChannelType;
}
