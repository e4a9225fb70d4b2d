package com.fentavex.net.forum.util;

import java.security.MessageDigest;

/**
 * Digests of request signatures and ids.
 */
public class DigestUtil {

    /**
     * The MD5 of the UTF-8 bytes of text, in lower-case hex.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String digest(String text) {
        return md5(text);
    }
}
