/*
 * Builds the request bodies the plugin sends and reads back the encrypted response. The init body
 * and the response both go through EncryDecryUtils with the DES key from PluginConfig.keys, one
 * encrypting and the other decrypting. packToSdkInfoJson produces the device JSON, and
 * packToSdkInfo adds header fields and an exception text to such a string. packToCheckSign turns a
 * field map into the sorted key=value string that a signature is checked against.
 */
package com.bramelio.unionpay.plugin.manager.pack;

import cn.bramelio.statistics.plugin.entity.DeviceInfo;

import com.bramelio.unionpay.plugin.conf.PluginConfig;
import com.bramelio.unionpay.plugin.manager.cache.MessageCache;
import com.bramelio.unionpay.plugin.utils.EncryDecryUtils;
import com.bramelio.unionpay.plugin.utils.PluginTools;
import com.bramelio.unionpay.plugin.utils.StringUtils;
import com.bramelio.unionpay.plugin.utils.UrlEncodeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 报文加工管理类
 *
 */
public class IPPackDataManager {

    /***
     * 插件初始化报文
     * 
     * @param preSignStr
     */
    public static String packToSK001InitPlugin(String preSignStr) {
        StringBuffer body = new StringBuffer();
        // The result has the form funcode=SDK001&message=<encoded ciphertext>.
        body.append("funcode=SDK001&").append("message=");
        String content = EncryDecryUtils
                .encryptFromDESBase64(PluginConfig.keys.getDESKey(), preSignStr);
        // Base64 output can contain +, / and =, which a form-encoded body would misread, so the
        // ciphertext is URL-encoded before it is appended.
        content = UrlEncodeUtils.urlEncode(content);
        body.append(content);
        return body.toString();
    }

    /**
     * sdk信息上送报文
     * 
     * @param deviceInfoJson
     * @param exceptionInfo
     */
    public static String packToSdkInfo(String deviceInfoJson, String exceptionInfo) {
        String json = "";
        try {
            // If deviceInfoJson is not valid JSON, the exception is swallowed and the method
            // returns an empty string instead of failing.
            JSONObject jsonRes = new JSONObject(deviceInfoJson);
            jsonRes.put("funcode", PluginConfig.constant.exception_info);
            jsonRes.put("version", "1.0");
            // The order number comes from MessageCache, so setMhtOrderNo must already hold this
            // order's number. With org.json, putting a null value removes the key rather than
            // storing null.
            jsonRes.put("mhtOrderNo", MessageCache.getInstance().getMhtOrderNo());
            jsonRes.put("mhtCharset", "UTF-8");
            jsonRes.put("exceptionInfo", exceptionInfo);
            json = jsonRes.toString();
        } catch (Exception e) {
        }
        return json;
    }

    /**
     * sdk信息json格式
     * 
     * @param appID
     * @param channelType
     * @param deviceInfo
     */
    public static String packToSdkInfoJson(String appID, String channelType,
            DeviceInfo deviceInfo) {
        // Only JSONException is caught, so a null deviceInfo throws out of this method, while a
        // JSON failure gives an empty string.
        JSONObject jsonRes = new JSONObject();
        String json = "";
        try {
            jsonRes.put("appId", appID);
            jsonRes.put("appIp", deviceInfo.getAppIp());
            jsonRes.put("appName", deviceInfo.getAppName());
            jsonRes.put("appPackage", deviceInfo.getAppPackage());
            jsonRes.put("appSignature", deviceInfo.getAppSignature());
            jsonRes.put("appVersion", deviceInfo.getAppVersion());
            jsonRes.put("channelType", channelType);
            jsonRes.put("mobileType", deviceInfo.getMobileType());
            jsonRes.put("networkType", deviceInfo.getNetworkType());
            jsonRes.put("phoneDeviceinfo", deviceInfo.getPhoneDeviceinfo());
            jsonRes.put("phoneMacaddr", deviceInfo.getPhoneMacaddr());
            jsonRes.put("phoneOsVersion", deviceInfo.getPhoneOsVersion());
            jsonRes.put("phoneSystem", deviceInfo.getPhoneSystem());
            jsonRes.put("phoneUniquekey", deviceInfo.getPhoneUniquekey());
            // The same channelType value is written under both channelType and pluginType.
            jsonRes.put("pluginType", channelType);
            //如果新升级了插件版本，请修改这里
            jsonRes.put("pluginVersion", PluginConfig.plugin_version);
            jsonRes.put("rootFlag", deviceInfo.getRootFlag());
            jsonRes.put("screenDensity", deviceInfo.getScreenDensity());
            jsonRes.put("screenResolution", deviceInfo.getScreenResolution());
            json = jsonRes.toString();
        } catch (JSONException e) {
            return json;
        }
        return json;
    }

    /**
     * 组织验签报文
     * 
     * @param msg
     */
    public static String packToCheckSign(HashMap<String, String> msg) {
        // Keys are sorted so the output does not depend on HashMap iteration order. For example,
        // {b=2, signature=x, a=1, c="", d="null"} becomes "a=1&b=2".
        ArrayList<String> list = new ArrayList<String>(msg.keySet());
        Collections.sort(list);
        StringBuilder sb = new StringBuilder();
        for (String key : list) {
            String value = msg.get(key);
            // The signature field itself is left out, as are blank values and the literal text
            // "null".
            boolean isSkipped = "signature".equals(key) || "null".equals(value)
                    || StringUtils.isBlank(value);
            if (isSkipped) {
                continue;
            }
            sb.append(key + "=" + value + "&");
        }
        // 去掉末尾的 &
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * 返回报文解析
     * 
     * @param encryData
     */
    public static HashMap<String, String> unpackBramelioResp(String encryData) {
        // Reverses the DES-Base64 step with the same key, then passes the decrypted text to
        // PluginTools.parseQString to build the field map.
        String decryStr = EncryDecryUtils.decryptFromBase64DES(PluginConfig.keys.getDESKey(),
                encryData);
        return PluginTools.parseQString(decryStr, true);
    }

}
