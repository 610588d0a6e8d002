/*
 * Decodes Base64 text given as a char array through android.util.Base64.
 */
package com.drarono.pricetv.utils;

/**
 * Base64 decoding for Decrypt.
 */
public class Base64 {

    public static byte[] decode(char[] data) {
        return android.util.Base64.decode(new String(data), android.util.Base64.DEFAULT);
    }
}
