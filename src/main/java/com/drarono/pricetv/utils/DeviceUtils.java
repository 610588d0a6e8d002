/*
 * Reads the display's width in pixels, as the context's resources report it for the current
 * orientation.
 */
package com.drarono.pricetv.utils;

import android.content.Context;

public class DeviceUtils {

    /**
     * The screen's width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
