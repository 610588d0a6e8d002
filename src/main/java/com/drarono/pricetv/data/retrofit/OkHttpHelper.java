package com.drarono.pricetv.data.retrofit;

import okhttp3.OkHttpClient;

/**
 * Holds the one OkHttpClient that every Retrofit instance shares.
 */
public class OkHttpHelper {
    private static OkHttpClient sClient;

    public static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }
}
