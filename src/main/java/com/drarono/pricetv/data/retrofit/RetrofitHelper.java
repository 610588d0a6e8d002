/*
 * Hands out Retrofit service proxies from two builders that share the client from OkHttpHelper:
 * one converts bodies with Gson, the other with StringConverterFactory. Each create call sets a
 * base URL on the chosen builder, builds a new Retrofit and creates the service from it. The
 * helper itself is a lazy singleton guarded by double-checked locking.
 */
package com.drarono.pricetv.data.retrofit;

import com.drarono.pricetv.constant.URLConstants;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {

    /**
     * Base URL for both fixed-URL create methods, run through URLConstants.getUrl once when the
     * class loads.
     */
    private static String URL_BASE = URLConstants.getUrl("http://api.app.example/");

    /**
     * volatile makes sure the double-checked locking in getIns shows other threads a fully built
     * helper.
     */
    private volatile static RetrofitHelper sHelper;
    private final Retrofit.Builder mBuilder;
    private final Retrofit.Builder mEncryptBuilder;

    private RetrofitHelper() {
        mBuilder = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpHelper.getClient());
        mEncryptBuilder = new Retrofit.Builder()
                .addConverterFactory(StringConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpHelper.getClient());
    }

    /**
     * The outer null check skips locking once the helper exists. The inner check, inside the lock,
     * stops two threads that both passed the outer check from each building a helper.
     */
    private static RetrofitHelper getIns() {
        if (sHelper == null) {
            synchronized (RetrofitHelper.class) {
                if (sHelper == null) {
                    sHelper = new RetrofitHelper();
                }
            }
        }
        return sHelper;
    }

    /**
     * 非固定的Url地址
     */
    public static <T> T create(String url, Class<T> api) {
        // Retrofit's baseUrl rejects a URL whose path does not end in a slash, so callers must
        // pass one that does.
        return getIns().mBuilder.baseUrl(url).build().create(api);
    }

    /**
     * 固定的服务器Url
     */
    public static <T> T create(Class<T> apiService) {
        return getIns().mBuilder.baseUrl(URL_BASE).build().create(apiService);
    }

    public static <T> T createEncrypt(Class<T> api) {
        return getIns().mEncryptBuilder.baseUrl(URL_BASE).build().create(api);
    }
}
