/*
 * Pay channel types the plugin accepts; EnvScanner matches getCode exactly against the incoming
 * payChannelType.
 */
package com.bramelio.unionpay.plugin.conf.code;

/**
 * 插件支持的交易类型，code 即支付下单返回的 payChannelType
 */
public enum TRANS_TYPE {
    WECHAT_PLUGIN_PAY("wechat"),
    ALIPAY("alipay");

    private final String code;

    TRANS_TYPE(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
