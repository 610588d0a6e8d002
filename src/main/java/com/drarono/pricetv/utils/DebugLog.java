/*
 * Writes messages under one tag, and only when BuildConfig.DEBUG is set.
 */
package com.drarono.pricetv.utils;

import android.util.Log;

import com.drarono.pricetv.BuildConfig;

/**
 * Logs in debug builds only.
 */
public class DebugLog {
    private static final String TAG = "pricetv";

    public static void v(String msg) {
        if (BuildConfig.DEBUG) {
            // String.valueOf logs a null message as the text null rather than passing null to Log.
            Log.v(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (BuildConfig.DEBUG) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (BuildConfig.DEBUG) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
