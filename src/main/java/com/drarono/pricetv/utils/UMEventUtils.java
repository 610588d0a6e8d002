/*
 * Reports analytics events to Umeng MobclickAgent with the application context, either as a bare
 * event id, an id with a label, or an id with one attribute taken from a string-array resource.
 */
package com.drarono.pricetv.utils;

import com.umeng.analytics.MobclickAgent;
import com.drarono.pricetv.PriceApplication;

import java.util.HashMap;
import java.util.Map;

public class UMEventUtils {

    /**
     * Shared by every call of the attribute overload and cleared before each report.
     */
    public static Map<String, String> map = new HashMap<>();

    /**
     * 单个参数
     */
    public static void onEvent(String value) {
        MobclickAgent.onEvent(PriceApplication.getInstance(), value);
    }

    /**
     * 以key为事件id, value为标签上报
     */
    public static void onEvent(String ids, String key, String value) {
        MobclickAgent.onEvent(PriceApplication.getInstance(), key, value);
    }

    /**
     * 一个hashMap参数, 取值为字符串数组中position位置的值
     */
    public static void onEvent(int position, String ids, String key, int resId) {
        try {
            String[] valueArray = ResourceGetter.getStringArray(resId);
            map.clear();
            // E.g. position 2 over ["a","b","c"] sends {key: "c"}; an out-of-range position is
            // caught and printed, and no event is sent.
            map.put(key, valueArray[position]);
            MobclickAgent.onEvent(PriceApplication.getInstance(), ids, map);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
