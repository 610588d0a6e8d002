/*
 * Rounds numbers half-up with BigDecimal, parses text into primitives with a zero or false
 * fallback, and formats price text to a fixed number of decimals with a fallback string.
 */
package com.drarono.pricetv.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * <p>description：格式化数字工具</p>
 */
public class NumberFormatUtils {

    /**
     * double保留指定位数小数
     */
    public static double doubleRound (int digit, double target){
        // Going through String.valueOf gives BigDecimal the shortest decimal form, so 2.675 rounds
        // to 2.68 at two digits, where new BigDecimal(2.675) would see 2.67499... and give 2.67. A
        // negative digit rounds left of the point: -1 turns 1234.5 into 1230.
        BigDecimal bd = new BigDecimal(String.valueOf(target));
        bd = bd.setScale(digit, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }

    /**
     * float保留指定位数小数
     */
    public static float floatRound (int digit, float target){
        BigDecimal bd = new BigDecimal(String.valueOf(target));
        bd = bd.setScale(digit, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    /**
     * float保留指定位数小数
     */
    public static float floatRound (int digit, String target){
        // Null text throws NullPointerException and non-numeric text throws NumberFormatException;
        // nothing is caught here.
        BigDecimal bd = new BigDecimal(target);
        bd = bd.setScale(digit, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    public static float getFloat(String floatText) {
        // Null or unparsable text returns 0 after printing the stack trace, so a real 0 cannot be
        // told apart from a failed parse.
        float floatValue = 0;
        try {
            floatValue = Float.parseFloat(floatText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return floatValue;
    }

    public static double getDouble(String text) {
        // Same fallback to 0 as getFloat.
        double value = 0;
        try {
            value = Double.parseDouble(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static int getInt(String text) {
        int value = 0;
        try {
            value = Integer.parseInt(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static long getLong(String text) {
        long value = 0;
        try {
            value = Long.parseLong(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static boolean getBoolean(String text) {
        boolean isValue = false;
        try {
            // parseBoolean never throws; only "true" in any letter case gives true, and anything
            // else, null included, gives false.
            isValue = Boolean.parseBoolean(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isValue;
    }

    /**
     * 格式化
     */
    public static String getDoubleTwoPoint(String price) {
        // Always two decimals, "3" gives "3.00" and "1.5" gives "1.50"; empty or unparsable text
        // returns "暂无". DecimalFormat rounds half-even and uses the default locale's separator.
        DecimalFormat mDecimalFormat = new DecimalFormat("0.00");
        String c = "暂无";
        if (!TextUtils.isEmpty(price)) {
            try {
                c = mDecimalFormat.format(Double.parseDouble(price));
            } catch (Exception ignored) {
            }
        }
        return c;
    }
    public static String getDoubleTwoPointToValuation(String price) {
        DecimalFormat mDecimalFormat = new DecimalFormat("0.00");
        // Same as getDoubleTwoPoint but falls back to an empty string.
        String c = "";
        if (!TextUtils.isEmpty(price)) {
            try {
                c = mDecimalFormat.format(Double.parseDouble(price));
            } catch (Exception ignored) {
            }
        }
        return c;
    }

    public static String getDoubleOnePointToValuation(String price) {
        // One decimal, "2" gives "2.0", and empty or unparsable text gives an empty string.
        DecimalFormat mDecimalFormat = new DecimalFormat("0.0");
        String c = "";
        if (!TextUtils.isEmpty(price)) {
            try {
                c = mDecimalFormat.format(Double.parseDouble(price));
            } catch (Exception ignored) {
            }
        }
        return c;
    }

}
