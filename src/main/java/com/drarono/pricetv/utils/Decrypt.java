/*
 * Decodes a string by dropping a 32-character prefix, Base64-decoding the rest and subtracting the
 * key bytes from the data bytes in rotation, then reading the result as UTF-8.
 */
package com.drarono.pricetv.utils;

public class Decrypt {
    private final static String KEY = "YOUR_DECRYPT_KEY";

    /**
     * 解密字符串
     */
    public static String DESDecrypt(String encryString) throws Exception {
        // Null or empty input returns null instead of throwing.
        if (encryString == null || "".equals(encryString)) {
            return null;
        }

        encryString = encryString.trim();
        
        // Input shorter than 32 characters after trimming throws StringIndexOutOfBoundsException.
        encryString = encryString.substring(32, encryString.length());
        byte[] dataList = Base64.decode(encryString.toCharArray());
        byte[] keyList = KEY.getBytes();
        int keyPos = 0;
        byte[] list = new byte[dataList.length];
        for (int i = 0, j = 0; i < dataList.length && j < keyList.length; i++) {
            int a = dataList[i] & 0xFF;
            int k = keyList[j] & 0xFF;
            int a_k = a - k;
            if (a_k < 0)
                a_k += 0xFF;

            list[keyPos] = (byte) a_k;

            keyPos++;
            // 密钥循环使用
            if (j + 1 == keyList.length)
                j = -1;
            // Together with the reset above, j cycles through the key; with a 3-byte key the data
            // bytes use key bytes 0, 1, 2, 0, 1 and so on.
            j++;
        }

        String result = new String(list, "UTF-8");

        return result;
    }
}
