/*
 * Turns any object into log text: null becomes "null", arrays go through ArrayUtil, and everything
 * else uses toString.
 */
package com.bramelio.unionpay.plugin.log.utils;

public class SystemUtil {

    /**
     * 对象转字符串，数组逐项展开
     */
    public static String objectToString(Object object) {
        if (object == null) {
            return "null";
        }
        if (ArrayUtil.isArray(object)) {
            return ArrayUtil.traverseArray(object);
        }
        return object.toString();
    }
}
