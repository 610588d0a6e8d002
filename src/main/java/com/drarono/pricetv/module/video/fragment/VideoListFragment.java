/*
 * Shows a paged grid of videos for either a video category or a car serial. getVideoList resets to
 * page 1, clears the shared list and configures the request, then loadVideoList fetches a page and
 * appends it. The key listener hands left-edge focus back to the host activity and, on down or
 * right from the last row, advances pageindex and loads more while fewer items are shown than
 * rowCount. Clicks open the player and log an analytics event chosen by isCarVideo.
 */
package com.drarono.pricetv.module.video.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.drarono.pricetv.R;
import com.drarono.pricetv.base.BaseFragment;
import com.drarono.pricetv.data.entity.VideoListEntity;
import com.drarono.pricetv.data.entity.db.VideoEntity;
import com.drarono.pricetv.data.repository.VideoRepository;
import com.drarono.pricetv.data.retrofit.DefaultSubscriber;
import com.drarono.pricetv.data.retrofit.request.VideoRequest;
import com.drarono.pricetv.module.car.SerialActivity;
import com.drarono.pricetv.module.video.activity.VideoCategoryActivity;
import com.drarono.pricetv.module.video.activity.VideoPlayerActivity;
import com.drarono.pricetv.module.video.adapter.VideoListGvAdapter;
import com.drarono.pricetv.utils.DebugLog;
import com.drarono.pricetv.utils.ListUtils;
import com.drarono.pricetv.utils.UMEventUtils;
import com.drarono.pricetv.widget.ProgressLayout;

import java.util.ArrayList;

/**
 * 视频列表
 *
 */
public class VideoListFragment extends BaseFragment {

    private ProgressLayout mProgessLayout;
    private GridView mGridView;
    private VideoListGvAdapter mVideoAdapter;
    /**
     * Backing list handed to the adapter: getVideoList clears it and each page response appends to
     * it.
     */
    private ArrayList<VideoEntity> mVideoList;

    private VideoRequest mVideoRequest;

    /**
     * Total row count from the last successful response, compared with the adapter's count to
     * decide whether another page exists.
     */
    private int mRowCount;

    /**
     * Last grid position selected with the D-pad, read by the key listener and isLastLine.
     */
    private int pos;

    /**
     * Set by getVideoList; picks which analytics event a click reports.
     */
    private boolean isCarVideo;

    public static VideoListFragment newInstance(){
        VideoListFragment fragment=new VideoListFragment();
        return  fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_list;
    }

    @Override
    protected void initData() {
        mVideoList = new ArrayList<>();
        mVideoRequest = new VideoRequest();
    }

    @Override
    protected void findView() {

        mProgessLayout = (ProgressLayout) findView(R.id.progessLayout);
        mGridView = (GridView) findView(R.id.gridView);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mVideoAdapter = new VideoListGvAdapter(mContext, mVideoList);
        mGridView.setAdapter(mVideoAdapter);
        // Starts in the content state; the loading state appears only once getVideoList runs.
        mProgessLayout.showContent();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initListeners() {
        mGridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                pos = position;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mGridView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isConsumed = false;
                // Left at positions 0, 3, 6 and so on hands focus to whichever host activity holds
                // the menu; the key is consumed even when the host is neither type.
                if (pos % 3 == 0 && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    //向左键监听
                    if (mContext instanceof VideoCategoryActivity) {
                        ((VideoCategoryActivity) mContext).setVideoMenuViewFocus();
                    } else if (mContext instanceof SerialActivity) {
                        ((SerialActivity) mContext).setCurrentSelectViewFocus();
                    }
                    isConsumed = true;
                } else if (event.getAction() == KeyEvent.ACTION_DOWN &&
                      (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
                        && isLastLine()) {
                    //分页 新增数据
                    DebugLog.i(mRowCount + "count:" + mGridView.getAdapter().getCount());
                    // Only requests the next page while fewer items are shown than rowCount, e.g.
                    // 40 shown of 55 moves pageindex from 2 to 3 and loads; down or right on the
                    // last row is consumed either way, so focus stays in the grid.
                    if (mGridView.getAdapter().getCount() < mRowCount) {
                        mVideoRequest.pageindex++;
                        loadVideoList();
                    }
                    isConsumed = true;
                }

                return isConsumed;
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the item from the adapter at the clicked position and opens the player
                // with it.
                VideoEntity videoEntity = (VideoEntity) mGridView.getAdapter().getItem(position);
                VideoPlayerActivity.startActivity(mContext, videoEntity);

                if (isCarVideo) {
                    UMEventUtils.onEvent("Car_VideoCardClicked");
                } else {
                    UMEventUtils.onEvent("DraroNoVideo_CardClicked");
                }
            }
        });

    }

    /**
     * 判断当前选中的card是不是最后一行的card
     */
    private boolean isLastLine() {
        // Uses pages requested times page size, not items loaded; with pageindex 2 and pagesize 20
        // the count is 40, so with 3 columns positions 37 to 39 count as the last line.
        int count = mVideoRequest.pageindex * mVideoRequest.pagesize;
        return pos + mGridView.getNumColumns() >= count;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Redraws the grid each time the fragment starts again.
        mVideoAdapter.notifyDataSetChanged();
    }

    public void getVideoList(String mSerialId, String mCateId) {
        mProgessLayout.showLoading();

        //重新加载 从第一页开始
        mVideoRequest.pageindex = 1;

        // An empty serial id selects the category listing, bit.videoList keyed by catid; otherwise
        // the serial listing, bit.videoserial keyed by serialid and cate. Fields of the other mode
        // keep their earlier values.
        if (TextUtils.isEmpty(mSerialId)) {
            isCarVideo = false;
            mVideoRequest.catid = mCateId;
            mVideoRequest.method = "bit.videoList";
        } else {
            isCarVideo = true;
            mVideoRequest.serialid = mSerialId;
            mVideoRequest.cate = mCateId;
            mVideoRequest.method = "bit.videoserial";
        }
        // Cleared before the request so the first page replaces the old results instead of
        // appending to them.
        mVideoList.clear();
        loadVideoList();
    }

    public void loadVideoList() {
        // Bound until DESTROY so a response arriving after the fragment is destroyed is not
        // delivered to these views.
        VideoRepository.getInstance().getVideoList(mVideoRequest).compose(this.<VideoListEntity>bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new DefaultSubscriber<VideoListEntity>() {

            @Override
            public void onResponse(VideoListEntity videoListEntity) {
                mProgessLayout.showContent();
                // An empty page while items are already shown keeps the current grid; with nothing
                // shown the empty state is displayed.
                if (videoListEntity.Data != null && !ListUtils.isEmpty(videoListEntity.Data.Table)) {
                    mRowCount = videoListEntity.Data.rowCount;
                    mVideoList.addAll(videoListEntity.Data.Table);
                    mVideoAdapter.setListAndNotify(mVideoList);
                } else {
                    if (ListUtils.isEmpty(mVideoList)) {
                        mProgessLayout.showNone();
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // Any failure, including one while fetching a later page, swaps to the network
                // error state.
                mProgessLayout.showNetError();
            }

        });

    }

    public void getVideoList(String mCateId) {
        getVideoList("", mCateId);
    }


    /**
     * Focuses the grid at once and, for a non-negative position, again after 500 ms while
     * selecting item 0.
     */
    public void requestFocus(final int position) {
        mGridView.requestFocus();
        if (position >= 0) {
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    mGridView.requestFocus();
                    mGridView.setSelection(0);
                }
            }, 500);
        }
    }

}
