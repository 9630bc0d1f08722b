/*
 * Encodes byte arrays as Base64 text with the Android platform encoder.
 */
package com.bramelio.unionpay.plugin.core.encrypt;

import android.util.Base64;

public class Base64Util {

    public static String encodeByBytes(byte[] bytes) {
        return Base64.encodeToString(bytes,Base64.DEFAULT);
    }
}
