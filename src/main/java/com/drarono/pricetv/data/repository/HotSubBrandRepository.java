/*
 * Singleton repository for hot sub-brand data. Each call stamps the request's method field with
 * one of two fixed names, builds the query map with getSignFieldMap and sends it to the same
 * indexdata.ashx path, so the method value is what tells the two calls apart. Gson parses the
 * responses into entities, which are then passed through transform.
 */
package com.drarono.pricetv.data.repository;

import com.drarono.pricetv.base.BaseRepository;
import com.drarono.pricetv.data.entity.HotSubBrandEntity;
import com.drarono.pricetv.data.entity.HotSubBrandMonthEntity;
import com.drarono.pricetv.data.retrofit.RetrofitHelper;
import com.drarono.pricetv.data.retrofit.api.HotSubBrandApi;
import com.drarono.pricetv.data.retrofit.request.HotSubBrandMonthRequest;
import com.drarono.pricetv.data.retrofit.request.HotSubBrandRequest;

import rx.Observable;

public class HotSubBrandRepository extends BaseRepository {

    private HotSubBrandApi mHotSubBrandApi;
    private static HotSubBrandRepository mRespository;
    private HotSubBrandRepository() {
        mHotSubBrandApi = RetrofitHelper.create(HotSubBrandApi.class);
    }

    private final static String METHOD_HOTSUBBRAND = "bit.indexdata";
    private final static String METHOD_HOTSUBBRAND_MONTH = "bit.indexmonth";
    public static final HotSubBrandRepository getInstance(){
        if(mRespository == null){
            mRespository = new HotSubBrandRepository();
        }
        return mRespository;
    }
    public Observable<HotSubBrandEntity> getHotSubBrandEntity(HotSubBrandRequest param) {
        // The method is set before getSignFieldMap runs so that it is part of the map. The
        // caller's request object is changed in place.
        param.method = METHOD_HOTSUBBRAND;
        return transform(mHotSubBrandApi.getHotSubBrandEntity(param.getSignFieldMap(param)));

    }
    public Observable<HotSubBrandMonthEntity> getHotSubBrandMonthEntity(HotSubBrandMonthRequest param) {
        param.method = METHOD_HOTSUBBRAND_MONTH;
        return transform(mHotSubBrandApi.getHotSubBrandMonthEntity(param.getSignFieldMap(param)));

    }

}
