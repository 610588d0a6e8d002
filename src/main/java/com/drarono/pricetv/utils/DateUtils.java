package com.drarono.pricetv.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The clock texts of the header: date, time as HH:mm and weekday, all of now.
 */
public class DateUtils {

    public static String getDate() {
        return format("yyyy年MM月dd日");
    }

    public static String getTime() {
        return format("HH:mm");
    }

    public static String getWeek() {
        return format("EEEE");
    }

    private static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }
}
