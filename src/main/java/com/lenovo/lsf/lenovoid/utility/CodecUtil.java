package com.lenovo.lsf.lenovoid.utility;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encodes a value with a key, so that the service can check it came from this app: URL-safe Base64 of its
 * HMAC-SHA256.
 */
public final class CodecUtil {

    /**
     * Both strings are read as UTF-8; a null value or key throws.
     */
    public static String encode(String value, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(Charset.forName("UTF-8")), "HmacSHA256"));
        // No padding or line breaks: the 32-byte digest gives 43 characters.
        return Base64.encodeToString(mac.doFinal(value.getBytes(Charset.forName("UTF-8"))),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
