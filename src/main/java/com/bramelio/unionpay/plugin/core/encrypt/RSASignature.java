/*
 * Verifies a SHA1-with-RSA signature over UTF-8 text against a Base64-encoded X.509 public key and
 * reports any failure as false.
 */
package com.bramelio.unionpay.plugin.core.encrypt;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * @function :rsa验签类
 */
public class RSASignature {

    public static final String SIGN_ALGORITHMS = "SHA1WithRSA";

    public static boolean doCheck(String content,  String sign,  String publicKey) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // Key and signature are both decoded with DEFAULT flags; malformed Base64, an invalid
            // key or null content throws inside the try.
            byte[] encodedKey = Base64.decode(publicKey,Base64.DEFAULT);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));

            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);

            signature.initVerify(pubKey);
            signature.update(content.getBytes("UTF-8"));

            return signature.verify(Base64.decode(sign,Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception, so callers cannot tell a mismatch from an error.
        return false;
    }



}
