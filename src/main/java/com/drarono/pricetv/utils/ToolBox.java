/*
 * URL-encodes text as UTF-8, null-checks collections and maps Chinese picture category words to
 * position codes.
 */
package com.drarono.pricetv.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;

public class ToolBox {
    /**
     * 链接URLEncode
     */
    public static String URLEncode(String param) {
        String str = "";
        try {
            // Null becomes "" rather than an exception; e.g. "a b&c" encodes to "a+b%26c".
            if (param == null) {
                return "";
            }
            str = URLEncoder.encode(param, "UTF-8");
            return str;
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    /**
     * Collections Empty
     */
    public static boolean isCollectionEmpty(final Collection c) {
        return c == null || c.isEmpty();
    }

    public static String getPositionId(String content) {
        String positonId = "";
        // Checks run in order and the first keyword found wins, so "外观内饰" gives "6"; text with
        // none of them gives "" and null text throws NullPointerException.
        if (content.contains("外观")) {
            positonId = "6";
        } else if (content.contains("内饰")) {
            positonId = "7";
        } else if (content.contains("空间")) {
            positonId = "8";
        } else if (content.contains("图解")) {
            positonId = "12";
        } else if (content.contains("官方")) {
            positonId = "11";
        }
        return positonId;
    }
}
