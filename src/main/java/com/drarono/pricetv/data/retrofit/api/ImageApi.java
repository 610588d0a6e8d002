/*
 * Three GET calls on one api.ashx path, with every parameter taken from the caller's map.
 * ImageRepository uses the string-typed call with its encrypted client and the other two with the
 * Gson client.
 */
package com.drarono.pricetv.data.retrofit.api;

import com.drarono.pricetv.data.entity.ImageNewEntity;
import com.drarono.pricetv.data.entity.ImageResponse;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ImageApi {

    @GET("webapi/api.ashx")
    Observable<ImageResponse> getCarImageList(@QueryMap Map<String, String> params);

    @GET("webapi/api.ashx")
    Observable<String> getSerialImageList(@QueryMap Map<String, String> params);

    @GET("webapi/api.ashx")
    Observable<ImageNewEntity> getNewImageList(@QueryMap Map<String, String> params);
}
