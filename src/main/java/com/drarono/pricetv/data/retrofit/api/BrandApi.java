/*
 * GET endpoints whose bodies come back as raw strings. Three of them share list.ashx and differ by
 * queryid and id parameter; one uses queryparam.ashx keyed only by serial id.
 */
package com.drarono.pricetv.data.retrofit.api;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface BrandApi {

    @GET("webapi/list.ashx")
    Observable<String> getAllBrand(@Query("queryid") String queryid);

    @GET("webapi/list.ashx")
    Observable<String> getAllSerial(@Query("queryid") String queryid, @Query("masterid") String masterid);

    @GET("webapi/list.ashx")
    Observable<String> getSingleSerial(@Query("queryid") String queryid, @Query("serialid") String serialid);

    @GET("webapi/queryparam.ashx")
    Observable<String> getCartype(@Query("serialid") String serialid);
}
