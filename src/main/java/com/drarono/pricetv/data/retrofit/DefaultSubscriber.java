package com.drarono.pricetv.data.retrofit;

import rx.Subscriber;

/**
 * Hands each value to onResponse and an error to onFailure.
 */
public abstract class DefaultSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onNext(T t) {
        onResponse(t);
    }

    public abstract void onResponse(T t);

    public abstract void onFailure(Throwable t);
}
