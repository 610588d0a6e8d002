package com.drarono.pricetv.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarono.pricetv.R;

/**
 * Holds its content children from XML and swaps them for a loading, an empty, a network-error
 * or a failed view. The content shows until a show call says otherwise.
 */
public class ProgressLayout extends FrameLayout {
    private final View mLoadingView;
    private final TextView mEmptyView;
    private final TextView mNetErrorView;
    private final TextView mFailedView;

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLoadingView = new ProgressBar(context);
        mLoadingView.setVisibility(GONE);
        addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mEmptyView = addStateView(context, "暂无数据");
        mEmptyView.setId(R.id.none_textview);
        mNetErrorView = addStateView(context, context.getString(R.string.net_error));
        mNetErrorView.setFocusable(true);
        mFailedView = addStateView(context, "加载失败");
    }

    private TextView addStateView(Context context, CharSequence text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    public void showLoading() {
        show(mLoadingView);
    }

    public void showContent() {
        show(null);
    }

    public void showNone() {
        show(mEmptyView);
    }

    public void showFailed() {
        show(mFailedView);
    }

    public void showNetError() {
        showNetError(null);
    }

    /**
     * A click on the error view calls retry; it takes focus so the remote can click it.
     */
    public void showNetError(OnClickListener retry) {
        mNetErrorView.setOnClickListener(retry);
        show(mNetErrorView);
        if (retry != null) {
            mNetErrorView.requestFocus();
        }
    }

    /**
     * The empty view: its text, R.id.none_textview, may be changed by the caller.
     */
    public View getEmptyView() {
        return mEmptyView;
    }

    /**
     * Shows the given state view alone, or with null the content children alone.
     */
    private void show(View state) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isState = child == mLoadingView || child == mEmptyView || child == mNetErrorView
                    || child == mFailedView;
            child.setVisibility((isState ? child == state : state == null) ? VISIBLE : GONE);
        }
    }
}
