/*
 * Two GET calls on the same indexdata.ashx path. Every query parameter comes from the caller's
 * map, and the declared return type decides which entity the body is converted into.
 */
package com.drarono.pricetv.data.retrofit.api;

import com.drarono.pricetv.data.entity.HotSubBrandEntity;
import com.drarono.pricetv.data.entity.HotSubBrandMonthEntity;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface HotSubBrandApi {

    @GET("webapi/indexdata.ashx")
    Observable<HotSubBrandEntity> getHotSubBrandEntity(@QueryMap Map<String, String> params);

    @GET("webapi/indexdata.ashx")
    Observable<HotSubBrandMonthEntity> getHotSubBrandMonthEntity(@QueryMap Map<String, String> params);
}
