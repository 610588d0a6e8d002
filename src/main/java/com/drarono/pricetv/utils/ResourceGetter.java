/*
 * Reads app resources through the PriceApplication singleton so callers need no Context; every
 * method therefore requires that instance to exist, and unknown resource ids surface as the
 * exceptions Resources throws.
 */
package com.drarono.pricetv.utils;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import com.drarono.pricetv.PriceApplication;

import java.io.IOException;
import java.io.InputStream;

public class ResourceGetter {

    public static String getString(int resId) {
        return PriceApplication.getInstance().getResources().getString(resId);
    }

    public static int getDimen(int resId) {
        // Converts the dimension to pixels and truncates it to an int.
        return PriceApplication.getInstance().getResources().getDimensionPixelOffset(resId);
    }

    public static Drawable getDrawable(int resId) {
        return PriceApplication.getInstance().getResources().getDrawable(resId);
    }

    public static int getColor(int resId) {
        return PriceApplication.getInstance().getResources().getColor(resId);
    }

    public static InputStream getAssets(String asset) throws IOException {
        // The caller owns the returned stream and must close it; a missing asset throws
        // IOException.
        return PriceApplication.getInstance().getResources().getAssets().open(asset);
    }

    public static ColorStateList getColorStateList(int resId) {
        return PriceApplication.getInstance().getResources().getColorStateList(resId);
    }

    public static String[] getStringArray(int resId) {
        return PriceApplication.getInstance().getResources().getStringArray(resId);
    }

    public static int[] getIntArray(int resId) {
        return PriceApplication.getInstance().getResources().getIntArray(resId);
    }

    public static TypedArray getTypedArray(int resId) {
        // The caller must recycle the returned TypedArray.
        return PriceApplication.getInstance().getResources().obtainTypedArray(resId);
    }

}
