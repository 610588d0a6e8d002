package com.drarono.pricetv.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Base of every fragment: the view is inflated from getLayoutId, then initData, findView,
 * initViews, initListeners and loadData run in that order. mContext is the host Activity.
 */
public abstract class BaseFragment extends Fragment {

    public enum FragmentEvent {
        DESTROY
    }

    protected Activity mContext;
    /**
     * Made with the fragment, so callers may post through it before the fragment is added.
     */
    protected Handler mHandler = new Handler();
    private View mRootView;
    private final PublishSubject<FragmentEvent> mLifecycle = PublishSubject.create();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mRootView = inflater.inflate(getLayoutId(), container, false);
        initData();
        findView();
        initViews(savedInstanceState);
        initListeners();
        loadData();
        return mRootView;
    }

    @Override
    public void onDestroy() {
        mLifecycle.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    /**
     * Ends the stream when the given event comes.
     */
    public <T> Observable.Transformer<T, T> bindUntilEvent(FragmentEvent event) {
        return BaseActivity.untilEvent(mLifecycle, event);
    }

    protected View findView(int id) {
        return mRootView.findViewById(id);
    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void findView();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initListeners();

    protected abstract void loadData();
}
