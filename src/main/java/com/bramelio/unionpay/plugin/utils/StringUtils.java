/*
 * Provides a blank-text test and a form parser that returns null rather than an empty map, so
 * callers must check for null.
 */
package com.bramelio.unionpay.plugin.utils;

import java.util.HashMap;

public class StringUtils {

    public static boolean isBlank(String str) {
        // Trims first, so whitespace-only text counts as blank.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 解析 k=v&k=v 表单串，按第一个 = 分开；无内容或无键值对时返回 null
     */
    public static HashMap<String, String> parseFormString(String form, boolean decode) {
        HashMap<String, String> map = PluginTools.parseQString(form, decode);
        return map.isEmpty() ? null : map;
    }
}
