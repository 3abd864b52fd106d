/*
 * Turns a string into the MD5 hex text used to sign requests, each digest byte becoming two
 * characters picked from HEX, high half first.
 */
package com.common.core.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Request signing.
 */
public class SignUtils {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * The MD5 digest of the source's UTF-8 bytes as 32 UPPERCASE hex digits.
     */
    public static String sign(String source) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes(Charset.forName("UTF-8")));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // The mask after the shift drops the sign bits a negative byte keeps, so 0xA7
                // (-89) gives index 10, 'A', and its low half gives '7'.
                out[i * 2] = HEX[(digest[i] >> 4) & 0x0F];
                out[i * 2 + 1] = HEX[digest[i] & 0x0F];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("MD5 not available", e);
        }
    }
}
