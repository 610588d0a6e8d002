/*
 * Fetches car image data from three sources: Gson-parsed calls to api.ashx, an encrypted call
 * whose raw string goes through transformEncrypt, and a local lookup of favorited images. Each
 * network method builds its own request object, fills fixed or caller-given fields and sends the
 * map from getSignFieldMap. The instance is created on the first getInstance call.
 */
package com.drarono.pricetv.data.repository;

import com.drarono.pricetv.base.BaseRepository;
import com.drarono.pricetv.data.entity.ImageNewEntity;
import com.drarono.pricetv.data.entity.ImageResponse;
import com.drarono.pricetv.data.entity.db.ImageEntity;
import com.drarono.pricetv.data.retrofit.RetrofitHelper;
import com.drarono.pricetv.data.retrofit.api.ImageApi;
import com.drarono.pricetv.data.retrofit.request.CarImageRequest;
import com.drarono.pricetv.data.retrofit.request.NewImageRequest;
import com.drarono.pricetv.data.retrofit.request.SerialImageRequest;
import com.drarono.pricetv.manager.ImageEntityManager;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ImageRepository extends BaseRepository {

    private static ImageRepository instance;
    /**
     * There are two clients for the same interface: api parses JSON into entities, while
     * apiEncrypt returns the body as a string. Only getSerialImageList uses apiEncrypt.
     */
    private final ImageApi api = RetrofitHelper.create(ImageApi.class);
    private final ImageApi apiEncrypt = RetrofitHelper.createEncrypt(ImageApi.class);

    public static ImageRepository getInstance() {
        if (instance == null) {
            instance = new ImageRepository();
        }
        return instance;
    }

    public Observable<ImageResponse> getCarImageList(final String serialId, final String positionId) {
        CarImageRequest carRequest = new CarImageRequest();
        carRequest.serialid = serialId;
        carRequest.positionid = positionId;
        return transform(api.getCarImageList(carRequest.getSignFieldMap(carRequest)));
    }

    public Observable<List<ImageEntity>> getCarImageFromFavorite() {
        // The database read runs only when something subscribes, on the io scheduler, and the list
        // is delivered on the Android main thread. Each new subscription repeats the query.
        return Observable.create(new Observable.OnSubscribe<List<ImageEntity>>() {
            @Override
            public void call(Subscriber<? super List<ImageEntity>> subscriber) {
                List<ImageEntity> list = ImageEntityManager.findFavoritedImages();
                subscriber.onNext(list);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<String> getSerialImageList(String serialId) {
        SerialImageRequest request = new SerialImageRequest();
        request.serialid = serialId;
        // The queryid is fixed for serial images; only the serial id comes from the caller.
        request.queryid = "32";
        return transformEncrypt(apiEncrypt.getSerialImageList(request.getSignFieldMap(request)));
    }

    public Observable<ImageNewEntity> getNewImageList() {
        NewImageRequest baseRequest = new NewImageRequest();
        // Asks for 30 images per call; the size is fixed here and not passed in.
        baseRequest.size = 30;
        return transform(api.getNewImageList(baseRequest.getSignFieldMap(baseRequest)));
    }
}
