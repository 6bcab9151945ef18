/* Stand-in for the ad SDK's MD5 helper (the SDK itself is not in this project). */
package com.mbridge.msdk.foundation.tools;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class SameMD5 {
    /** The MD5 of the text's UTF-8 bytes, as 32 lower-case hex digits; "" when it can't be made. */
    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return "";
        }
    }
}
