package com.drarono.pricetv.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * Base of every screen: onCreate sets the layout, then runs initData, findView, initViews,
 * initListeners and loadData in that order.
 */
public abstract class BaseActivity extends FragmentActivity {

    public enum ActivityEvent {
        DESTROY
    }

    protected Context mContext;
    protected Handler mHandler = new Handler();
    private final PublishSubject<ActivityEvent> mLifecycle = PublishSubject.create();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        initData();
        // A screen that finishes in initData (VideoPlayerActivity without its video) goes no
        // further; Android then skips straight to onDestroy.
        if (isFinishing()) {
            return;
        }
        findView();
        initViews(savedInstanceState);
        initListeners();
        loadData();
    }

    @Override
    protected void onDestroy() {
        mLifecycle.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

    /**
     * Ends the stream when the given event comes, so no late result reaches a finished screen.
     */
    public <T> Observable.Transformer<T, T> bindUntilEvent(ActivityEvent event) {
        return untilEvent(mLifecycle, event);
    }

    /**
     * A transformer that ends the stream at the first lifecycle value equal to event.
     */
    static <T, E> Observable.Transformer<T, T> untilEvent(final Observable<E> lifecycle, final E event) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> source) {
                return source.takeUntil(lifecycle.filter(new Func1<E, Boolean>() {
                    @Override
                    public Boolean call(E e) {
                        return e == event;
                    }
                }));
            }
        };
    }

    protected View findView(int id) {
        return findViewById(id);
    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void findView();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initListeners();

    protected abstract void loadData();
}
