/*
 * Lists favorited videos from VideoDbManager in a grid through VideoListGvAdapter. The list is
 * queried again on every resume, and the empty text replaces the grid when there are none.
 * MyFavoriteActivity moves focus into the grid with setFocusForGridView, and a left press at a
 * position that is a multiple of 3 sends it back to the titles. A click on a cell starts
 * VideoPlayerActivity with that video.
 */
package com.drarono.pricetv.module.favorite;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.drarono.pricetv.R;
import com.drarono.pricetv.base.BaseFragment;
import com.drarono.pricetv.data.entity.db.VideoEntity;
import com.drarono.pricetv.manager.VideoDbManager;
import com.drarono.pricetv.module.video.activity.VideoPlayerActivity;
import com.drarono.pricetv.module.video.adapter.VideoListGvAdapter;
import com.drarono.pricetv.utils.DebugLog;
import com.drarono.pricetv.utils.ToolBox;
import com.drarono.pricetv.utils.UMEventUtils;

import java.util.ArrayList;
import java.util.List;

public class MyFavoriteOfVideoFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private List<VideoEntity> datas = new ArrayList<>();
    private VideoListGvAdapter mAdapter;
    private GridView mGridView;
    private TextView mEmpty;

    public static MyFavoriteOfVideoFragment getInstance() {
        MyFavoriteOfVideoFragment fragment = new MyFavoriteOfVideoFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_favorite_video;
    }

    @Override
    protected void initData() {
        datas = VideoDbManager.findALLFavoritedList();
        // The adapter is built over the list just returned by the query; mContext comes from
        // BaseFragment.
        mAdapter = new VideoListGvAdapter(mContext, datas);
    }

    @Override
    protected void findView() {
        mEmpty = (TextView) findView(R.id.empty);
        mGridView = (GridView) findView(R.id.favorite_gridview);
        // The adapter is attached as soon as the grid is found, so loadData sets the same adapter
        // again when the list is non-empty.
        mGridView.setAdapter(mAdapter);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    /**
     * Unlike the image grid, item 0 is selected after the 500 ms delay whether or not any videos
     * exist. pos only gates the call by being non-negative.
     */
    public void setFocusForGridView(int pos) {
        if (pos >= 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mGridView.requestFocus();
                    mGridView.setSelection(0);
                }
            }, 500);
        }
    }

    /**
     * Requests focus at once, then repeats it after 500 ms while selecting item 0. position only
     * decides whether the delayed step runs; item 0 is chosen whatever its value.
     */
    public void requestFocus(int position) {
        mGridView.requestFocus();
        if (position >= 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mGridView.requestFocus();
                    mGridView.setSelection(0);
                }
            }, 500);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded from the database on each resume so the grid reflects favorites added or
        // removed while the screen was away.
        datas = VideoDbManager.findALLFavoritedList();
        if (!ToolBox.isCollectionEmpty(datas)) {
            mEmpty.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);
            mAdapter.setAdapterForData(datas);
        } else {
            mEmpty.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.GONE);
        }
    }

    /**
     * Position from the last selection event; the key listener uses it to spot positions 0, 3, 6
     * and so on.
     */
    private int selected;

    @Override
    protected void initListeners() {
        mGridView.setOnItemClickListener(this);
        mGridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selected = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mGridView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                DebugLog.i("keyCode = " + keyCode);
                boolean ret = false;
                // A left press at such a position returns focus to the activity's title and is
                // consumed; for example, at selected 6, 6 % 3 is 0. At 7 the remainder is 1 and
                // the grid handles the key itself.
                switch (selected % 3) {
                    case 0:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                //是MyFavoriteActivity
                                if (mContext instanceof MyFavoriteActivity) {
                                    ((MyFavoriteActivity) mContext).setCurrentSelectSubCatgViewFocus();
                                }
                                ret = true;
                            }
                        }
                        break;
                }

                return ret;
            }
        });
    }

    @Override
    protected void loadData() {
        if (!ToolBox.isCollectionEmpty(datas)) {
            mGridView.setAdapter(mAdapter);
        } else {
            mEmpty.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VideoEntity mVideoEntity = (VideoEntity) parent.getAdapter().getItem(position);
        // A null item skips both the analytics event and the player launch.
        if (mVideoEntity != null) {
            UMEventUtils.onEvent("Collection_VideoCardClicked");
            VideoPlayerActivity.startActivity(mContext, mVideoEntity);
        }
    }
}
