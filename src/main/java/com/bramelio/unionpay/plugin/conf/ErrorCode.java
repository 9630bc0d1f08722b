/*
 * Error codes, each paired with a fixed message; ApiModel reports name() as the code and
 * getErrorMsg as the text.
 */
package com.bramelio.unionpay.plugin.conf;

/**
 * 插件错误码
 */
public enum ErrorCode {
    PE002("网络通讯异常"),
    PE003("应答报文验签失败"),
    PE004("微信支付错误"),
    PE005("支付凭证无效"),
    PE007("微信 未安装"),
    PE009("交易结果未知"),
    PE010("支付失败");

    private final String errorMsg;

    ErrorCode(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
