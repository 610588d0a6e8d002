package com.drarono.pricetv.manager;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.drarono.pricetv.R;

/**
 * @ClassName: ImageManager
 * @Description: TODO(异步图片加载)
 */
public class ImageManager {
    /**
     * The Res id.
     */
    public static int resId = R.drawable.default_image;

    /**
     * Display image.
     *
     * @param uri  the uri
     * @param imgv the imgv
     */
    public static void displayImage(String uri, ImageView imgv) {
        // Uses the loader's configured default options, not getDefOptions.
        ImageLoader.getInstance().displayImage(uri, imgv);
    }

    /**
     * Display image.
     *
     * @param uri  the uri
     * @param imgv the imgv
     * @param res  the res
     */
    public static void displayImage(String uri, ImageView imgv, int res) {
        ImageLoader.getInstance().displayImage(uri, imgv, getOptions(res));
    }

    /**
     * Disables both memory and disk caching; res is shown while loading, for an empty uri and on
     * failure.
     */
    public static void displayImageNoCache(String uri, ImageView imgv, int res) {
        ImageLoader.getInstance().displayImage(uri, imgv, getOptions(res, false));
    }

    /**
     * Display image.
     *
     * @param uri       the uri
     * @param imgv      the imgv
     * @param loadingId the loading res id
     * @param failId    the fail res id
     */
    public static void displayImage(String uri, ImageView imgv, int loadingId, int failId) {
        ImageLoader.getInstance().displayImage(uri, imgv, getOptions(loadingId, failId));
    }


    /**
     * Gets def options.
     *
     * @return the def options
     */
    public static DisplayImageOptions getDefOptions() {
        // resId is read on each call, so changing the static field affects options built
        // afterwards.
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .showImageOnLoading(resId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new SimpleBitmapDisplayer())
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public static DisplayImageOptions getOptions(int failsResId) {
        return getOptions(failsResId, true);
    }

    /**
     * The single flag turns memory and disk caching on or off together. RGB_565 uses 2 bytes per
     * pixel instead of 4, so a 1920x1080 image takes about 4 MB, not 8.
     */
    public static DisplayImageOptions getOptions(int resId, boolean isCacheInMemory) {
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .showImageOnLoading(resId)
                .cacheInMemory(isCacheInMemory)
                .cacheOnDisk(isCacheInMemory)
                .displayer(new SimpleBitmapDisplayer())
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }


    /**
     * An empty uri shows the failure drawable, not the loading one.
     */
    public static DisplayImageOptions getOptions(int loadingId, int failId) {
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(failId)
                .showImageOnFail(failId)
                .showImageOnLoading(loadingId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new SimpleBitmapDisplayer())
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
