/*
 * Shows toasts from any thread by posting to the main looper, reusing a single Toast so a new
 * message replaces the one on screen instead of queueing behind it. String and resource-id
 * overloads follow the same path, with short duration as the default.
 */
package com.drarono.pricetv.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.drarono.pricetv.PriceApplication;

/**
 * 公共带引用Toast
 *
 */

public class ToastUtils {

    /**
     * Bound to the main looper so toasts can be requested from background threads.
     */
    protected static Handler handler = new Handler(Looper.getMainLooper());

    // 显示的toast
    private static Toast mToast = null;

    public static void showRequestErr() {
        showToast("请求失败,请重试!");
    }

    /**
     * 显示Toast 默认是短时间的显示
     */
    public static void showToast(final String tips) {
        showToast(tips, Toast.LENGTH_SHORT);
    }

    /**
     * 显示Toast 默认是短时间的显示
     */
    public static void showToast(final int tips) {
        showToast(tips, Toast.LENGTH_SHORT);
    }

    /**
     * 显示Toast
     *
     * @param tips     显示信息
     * @param duration 显示时间
     */
    public static void showToast(final String tips, final int duration) {
        // Null or empty text shows nothing; the resource-id overload has no such check.
        if (TextUtils.isEmpty(tips)) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {

                // mToast is read and written only inside these posted runnables, which run on the
                // main thread.
                if (mToast == null) {
                    mToast = Toast.makeText(PriceApplication.getInstance(), tips, duration);
                    mToast.show();
                } else {
                    mToast.setText(tips);
                    mToast.setDuration(duration);
                    mToast.show();
                }

            }
        });
    }

    /**
     * 显示Toast
     *
     * @param tips     显示信息
     * @param duration 显示时间
     */
    public static void showToast(final int tips, final int duration) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mToast == null) {
                    // The resource-id overloads of makeText and setText resolve tips as a string
                    // resource.
                    mToast = Toast.makeText(PriceApplication.getInstance(), tips, duration);
                    mToast.show();
                } else {
                    mToast.setText(tips);
                    mToast.setDuration(duration);
                    mToast.show();
                }

            }
        });
    }

}
