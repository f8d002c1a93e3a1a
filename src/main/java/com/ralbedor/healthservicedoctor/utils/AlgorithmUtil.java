/*
 * Hashes a string to its SHA-1 digest written as lowercase hex.
 */
package com.ralbedor.healthservicedoctor.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要算法
 */
public class AlgorithmUtil {

    /**
     * UTF-8 文本的 SHA-1 摘要，40 位小写十六进制
     */
    public static String SHA1(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff maps the signed byte to 0..255, so -1 prints as ff. The 20
                // digest bytes give 40 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support both SHA-1 and UTF-8, so these checked exceptions
            // are rethrown unchecked.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
