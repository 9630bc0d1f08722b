/*
 * Merchant-facing holder of payment fields that builds the text to be signed.
 * generatePreSignMessage reads the public fields by reflection and keeps the non-blank ones that
 * ignore_params does not list. It sorts them by name and joins them as name=value pairs. It also
 * records in MessageCache that the tool was used and whether every required field was filled, so
 * it must run before anything reads those flags. The field names mirror RequestParams.
 */
package com.bramelio.unionpay.plugin.utils;

import com.bramelio.unionpay.plugin.conf.PluginConfig;
import com.bramelio.unionpay.plugin.manager.cache.MessageCache;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;

/**
 * 预签名工具：商户填好支付参数后取待签名串，签名结果放入 mhtSignature
 */
public class PreSignMessageUtil {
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

    /**
     * 按字段名排序，以 name=value&... 拼出待签名串（跳过空值及 ignore_params），
     * 同时标记使用了预签名工具及必传参数是否齐全
     */
    public String generatePreSignMessage() {
        // TreeMap keeps natural String order, so the output is alphabetical by field name, with
        // uppercase sorting before lowercase.
        TreeMap<String, String> values = new TreeMap<String, String>();
        boolean isAddMust = true;
        try {
            for (Field field : PreSignMessageUtil.class.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                String name = field.getName();
                // Every instance field must be a String; any other type makes the cast throw
                // ClassCastException, which is not caught here.
                String value = (String) field.get(this);
                // Ignored names are skipped before the blank check, so they never affect the
                // required-fields flag.
                if (PluginConfig.ignore_params.contains(name)) {
                    continue;
                }
                if (StringUtils.isBlank(value)) {
                    // Once any blank field is missing from optional_params, the flag stays false;
                    // whitespace-only values count as blank.
                    isAddMust = isAddMust && PluginConfig.optional_params.contains(name);
                    continue;
                }
                values.put(name, value);
            }
        } catch (IllegalAccessException e) {
            isAddMust = false;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            // Values are joined as they are, with no URL encoding. For example, with only appId
            // "1" and mhtOrderNo "A" filled, the result is "appId=1&mhtOrderNo=A".
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        // The flags are written even when reflection fails, in which case the required flag is
        // false.
        MessageCache.getInstance().setUsePreSignToolsFlag(true);
        MessageCache.getInstance().setAddMustRequestParamsFlag(isAddMust);
        return sb.toString();
    }
}
