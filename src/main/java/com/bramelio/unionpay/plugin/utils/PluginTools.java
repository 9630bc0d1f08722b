/*
 * Holds a native constant lookup and a parser that turns a query string into a map.
 */
package com.bramelio.unionpay.plugin.utils;

import java.util.HashMap;

public class PluginTools {

    /**
     * 由本地库 libcross_unionpay_plugin.so 提供服务器地址与秘钥
     */
    public static native String getConstant(String key);

    /**
     * 解析 k=v&k=v 查询串，按第一个 = 分开，decode 为 true 时对值做 UTF-8 解码
     */
    public static HashMap<String, String> parseQString(String qs, boolean decode) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (StringUtils.isBlank(qs)) {
            return map;
        }
        for (String pair : qs.split("&")) {
            int index = pair.indexOf('=');
            // Skips pairs that have no key or no '='. For example, in "a=1&=z&c&b=x=y" the pairs
            // "=z" and "c" are dropped, and b gets "x=y".
            if (index <= 0) {
                continue;
            }
            String value = pair.substring(index + 1);
            // A repeated key keeps its last value, and "d=" maps d to an empty string.
            map.put(pair.substring(0, index), decode ? UrlEncodeUtils.urlDecode(value) : value);
        }
        return map;
    }
}
