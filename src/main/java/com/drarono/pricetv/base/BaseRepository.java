package com.drarono.pricetv.base;

import com.drarono.pricetv.utils.Decrypt;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Base of the repositories: requests run on the io scheduler and answer on the main thread.
 */
public class BaseRepository {

    protected <T> Observable<T> transform(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The same, after the encrypted body is turned back into its JSON text.
     */
    protected Observable<String> transformEncrypt(Observable<String> observable) {
        return transform(observable.map(new Func1<String, String>() {
            @Override
            public String call(String s) {
                try {
                    return Decrypt.DESDecrypt(s);
                } catch (Exception e) {
                    throw Exceptions.propagate(e);
                }
            }
        }));
    }
}
