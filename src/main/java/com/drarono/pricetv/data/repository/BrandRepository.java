/*
 * Lazily created single instance that sends brand and serial queries through the encrypted
 * BrandApi and passes each raw string response through transformEncrypt. Each method fixes the
 * queryid itself, so callers supply only the brand or serial id.
 */
package com.drarono.pricetv.data.repository;

import com.drarono.pricetv.base.BaseRepository;
import com.drarono.pricetv.data.retrofit.RetrofitHelper;
import com.drarono.pricetv.data.retrofit.api.BrandApi;

import rx.Observable;

/**
 * 车系列表业务处理层
 */
public class BrandRepository extends BaseRepository {

    private static BrandRepository instance;

    private BrandApi mBrandApi;

    private BrandRepository() {
        // createEncrypt builds the client on the string converter, so every response here arrives
        // as raw text for transformEncrypt.
        mBrandApi = RetrofitHelper.createEncrypt(BrandApi.class);
    }

    public static BrandRepository getInstance() {
        if (instance == null) {
            instance = new BrandRepository();
        }
        return instance;
    }

    public Observable<String> getAllBrand() {
        return transformEncrypt(mBrandApi.getAllBrand("17"));
    }

    public Observable<String> getAllSerial(String masterid) {
        // getAllBrand, getAllSerial and getSingleSerial hit the same list.ashx path and differ
        // only in the fixed queryid and the id parameter they add.
        return transformEncrypt(mBrandApi.getAllSerial("34", masterid));
    }
    
    /**
     * 获取车系单一信息
     *
     * @param serialid 车系id
     */
    public Observable<String> getSingleSerial(String serialid) {
        return transformEncrypt(mBrandApi.getSingleSerial("7", serialid));

    }

    public Observable<String> getCartype(String serialId) {
        // Unlike the other three calls, this one sends no queryid and goes to queryparam.ashx with
        // just the serial id.
        return transformEncrypt(mBrandApi.getCartype(serialId));

    }
}
