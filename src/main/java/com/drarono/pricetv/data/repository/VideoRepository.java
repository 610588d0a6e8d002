/*
 * Lazily created singleton that forwards video list, category and per-serial video requests to
 * VideoApi. Each request object becomes a query map through getFieldMap, and the Gson-parsed
 * result goes through transform. These calls use getFieldMap, where the image and sub-brand
 * repositories use getSignFieldMap.
 */
package com.drarono.pricetv.data.repository;

import com.drarono.pricetv.base.BaseRepository;
import com.drarono.pricetv.data.entity.SerialVideoListEntity;
import com.drarono.pricetv.data.entity.VideoCate;
import com.drarono.pricetv.data.entity.VideoListEntity;
import com.drarono.pricetv.data.retrofit.RetrofitHelper;
import com.drarono.pricetv.data.retrofit.api.VideoApi;
import com.drarono.pricetv.data.retrofit.request.SerialVideoRequest;
import com.drarono.pricetv.data.retrofit.request.VideoRequest;

import rx.Observable;

public class VideoRepository extends BaseRepository {

    private static VideoRepository instance;
    private final VideoApi mVideoApi;

    private VideoRepository() {
        mVideoApi = RetrofitHelper.create(VideoApi.class);
    }

    public static VideoRepository getInstance() {
        if (instance == null) {
            instance = new VideoRepository();
        }
        return instance;
    }

    public Observable<VideoListEntity> getVideoList(VideoRequest request) {
        // The caller builds and fills the VideoRequest. The same request type serves both the list
        // and category calls, which reach the same path.
        return transform(mVideoApi.getVideoList(request.getFieldMap(request)));
    }

    public Observable<VideoCate> getCateVideoList(VideoRequest request) {
        return transform(mVideoApi.getVideoCatList(request.getFieldMap(request)));
    }

    public Observable<SerialVideoListEntity> getSerialVideoList(String serialid, String cate) {
        // Only the serial id and category are set here; every other field keeps whatever value
        // SerialVideoRequest starts with.
        SerialVideoRequest request = new SerialVideoRequest();
        request.serialId = serialid;
        request.cate = cate;
        return transform(mVideoApi.getSerialVideoCatList(request.getFieldMap(request)));
    }
}
