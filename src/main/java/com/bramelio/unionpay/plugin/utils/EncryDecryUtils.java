/*
 * DES in ECB mode with PKCS5 padding, Base64-encoded on the way out and decoded on the way in.
 * Each call builds a fresh Cipher, so no cipher state is shared between threads. Any failure, such
 * as a bad key, bad Base64 or bad padding, is rethrown as an unchecked IllegalStateException.
 */
package com.bramelio.unionpay.plugin.utils;

import android.util.Base64;

import com.bramelio.unionpay.plugin.core.encrypt.Base64Util;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 报文加解密：DES（DES/ECB/PKCS5Padding，秘钥取字符串的 UTF-8 字节）加 Base64
 */
public class EncryDecryUtils {

    public static String encryptFromDESBase64(String key, String plain) {
        try {
            // PKCS5 padding always adds 1 to 8 bytes, so 5 plaintext bytes encrypt to 8 bytes and
            // 8 plaintext bytes encrypt to 16.
            return Base64Util.encodeByBytes(des(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException("加密失败", e);
        }
    }

    public static String decryptFromBase64DES(String key, String base64) {
        try {
            return new String(des(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(base64, Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException("解密失败", e);
        }
    }

    private static Cipher des(int mode, String key) throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // DESKeySpec uses only the first 8 bytes of the key and ignores the rest; a key shorter
        // than 8 bytes throws InvalidKeyException.
        cipher.init(mode, factory.generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
        return cipher;
    }
}
