/*
 * Signs a string with an RSA private key given as base64 PKCS8 and returns the signature as
 * single-line base64. The content is signed as UTF-8 bytes. Any failure, such as a bad key, bad
 * base64 or a missing algorithm, is logged and turned into an empty string that callers must check
 * for.
 */
package com.quanenix.social.pay.extra.alipay;

import android.util.Base64;

import com.quanenix.lib.utils.DebugLog;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class SignUtils {

    /**
     * RSA (SHA1withRSA) signature of content with the PKCS8 base64 private key, as base64; empty
     * when it cannot be signed (e.g. no key configured).
     */
    public static String sign(String content, String privateKey) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            // NO_WRAP keeps the result on one line, without the line breaks that DEFAULT would
            // insert.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            DebugLog.error(SignUtils.class, "sign fail, ex = " + e.getMessage());
            return "";
        }
    }

}
