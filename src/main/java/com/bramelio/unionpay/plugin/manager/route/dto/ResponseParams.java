/*
 * Result handed to the merchant; only fail and unknown fill errorCode and respMsg.
 */
package com.bramelio.unionpay.plugin.manager.route.dto;

/**
 * 交易结果：respCode 00 成功，01 失败，02 取消，03 未知
 */
public class ResponseParams {
    public String respCode;
    public String errorCode;
    public String respMsg;
}
