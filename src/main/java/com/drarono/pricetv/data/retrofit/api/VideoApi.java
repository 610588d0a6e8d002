/*
 * Three GET calls on the same WebAPI/api.ashx path that differ only in their declared result type.
 * Which data comes back depends entirely on the parameters in the caller's map.
 */
package com.drarono.pricetv.data.retrofit.api;

import com.drarono.pricetv.data.entity.SerialVideoListEntity;
import com.drarono.pricetv.data.entity.VideoCate;
import com.drarono.pricetv.data.entity.VideoListEntity;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface VideoApi {

    /**
     * 视频列表数据接口
     */
    @GET("WebAPI/api.ashx")
    Observable<VideoListEntity> getVideoList(@QueryMap Map<String, String> params);

    /**
     * 视频分类数据接口
     */
    @GET("WebAPI/api.ashx")
    Observable<VideoCate> getVideoCatList(@QueryMap Map<String, String> params);

    /**
     * 车系视频列表数据接口
     */
    @GET("WebAPI/api.ashx")
    Observable<SerialVideoListEntity> getSerialVideoCatList(@QueryMap Map<String, String> params);
}
