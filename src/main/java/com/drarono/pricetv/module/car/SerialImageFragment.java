/*
 * Shows a grid of images for one car series at a position chosen by the caller. getCarImage drives
 * a progress layout through loading, content, none or failed while it fetches. On a non-empty
 * response it refills the grid and, after a short delay, focuses the first cell. Selection
 * tracking and a key listener together let a left press from the first column return focus to the
 * menu through SerialActivity. Clicking a cell opens the image browser at that index.
 */
package com.drarono.pricetv.module.car;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.umeng.analytics.MobclickAgent;
import com.drarono.pricetv.R;
import com.drarono.pricetv.adapter.SerialImageAdapter;
import com.drarono.pricetv.base.BaseFragment;
import com.drarono.pricetv.data.entity.ImageResponse;
import com.drarono.pricetv.data.entity.db.ImageEntity;
import com.drarono.pricetv.data.repository.ImageRepository;
import com.drarono.pricetv.data.retrofit.DefaultSubscriber;
import com.drarono.pricetv.module.imagedetail.ImageBrowserActivity;
import com.drarono.pricetv.module.imagedetail.ImageBrowserIntentModel;
import com.drarono.pricetv.utils.DebugLog;
import com.drarono.pricetv.utils.NumberFormatUtils;
import com.drarono.pricetv.utils.ToolBox;
import com.drarono.pricetv.widget.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

public class SerialImageFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private GridView mGridView;
    private String mSerialId;
    private String mPositionId;
    private SerialImageAdapter mSerialImageAdapter;
    /**
     * Reused across loads. It is cleared and refilled only when a response has images, so earlier
     * images stay in it after an empty or failed load.
     */
    private List<ImageEntity> list;

    private ProgressLayout mProgressLayout;
    /**
     * Written by the selection listener and read by the key listener to tell which column has
     * focus.
     */
    private int selected;

    /**
     * The message contents are ignored. Any message focuses the grid and selects cell 0.
     */
    Handler mFirstHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mGridView.requestFocus();
            mGridView.setSelection(0);
        }
    };

    public static SerialImageFragment getInstance(String serialId) {
        SerialImageFragment fragment = new SerialImageFragment();
        Bundle bundle = new Bundle();
        // Only the series id is stored, so mPositionId stays null until getCarImage sets it.
        bundle.putSerializable("serialId", serialId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_serial_image;
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSerialId = bundle.getString("serialId");
            mPositionId = bundle.getString("positionId");
        }
        list = new ArrayList<>();
    }

    @Override
    protected void findView() {
        mGridView = (GridView) findView(R.id.image_content_gridview);
        mProgressLayout = (ProgressLayout) findView(R.id.serial_menu_rl);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void initListeners() {
        mGridView.setOnItemClickListener(this);
        mGridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the last selected index because the key listener receives no position of
                // its own.
                selected = position;
                DebugLog.i("selected = " + selected);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mGridView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                DebugLog.i("keyCode = " + keyCode);
                // Here 3 is taken as the column count. For example, selected 3 gives 3 % 3 == 0,
                // so a left press goes to the menu. Selected 4 gives 1, so the grid moves left
                // itself.
                boolean isListViewFocus = false;
                /*现在在GridView第一列，则将当前焦点切到listView*/
                if (selected % 3 == 0) {
                    // Only the press is acted on, so a single key stroke does not trigger the menu
                    // focus twice.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            if (mContext instanceof SerialActivity) {
                                ((SerialActivity) mContext).setCurrentSelectViewFocus();
                            }
                            isListViewFocus = true;
                        }
                    }
                }
                // Returning false lets the GridView handle every other key and position normally.
                return isListViewFocus;
            }
        });
    }

    @Override
    protected void loadData() {
    }

    public void getCarImage(String positionId, int count) {
        mProgressLayout.showLoading();
        mPositionId = positionId;
        DebugLog.i("count = " + count);
        // A count of 0 skips the request and shows the empty state directly. Any other count,
        // including -1, fetches.
        if (count != 0) {
            ImageRepository.getInstance().getCarImageList(mSerialId, positionId)
                    .compose(SerialImageFragment.this.<ImageResponse>bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(new DefaultSubscriber<ImageResponse>() {

                        @Override
                        public void onResponse(ImageResponse entity) {
                            if (entity != null && !ToolBox.isCollectionEmpty(entity.getImageList())) {
                                list.clear();
                                list.addAll(entity.getImageList());
                                // A new adapter is built on each success rather than notifying the
                                // old one.
                                mSerialImageAdapter = new SerialImageAdapter(SerialImageFragment.this.mContext, list);
                                mGridView.setAdapter(mSerialImageAdapter);
                                mProgressLayout.showContent();
                                // The 200 ms delay gives the new adapter time to lay out cells
                                // before cell 0 is focused.
                                mFirstHandler.sendEmptyMessageDelayed(1, 200);
                            } else {
                                // A null entity or an empty image list both show the "none" state.
                                mProgressLayout.showNone();
                            }
                        }


                        @Override
                        public void onFailure(Throwable t) {
                            mProgressLayout.showFailed();
                        }
                    });
        } else {
            mProgressLayout.showNone();
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MobclickAgent.onEvent(mContext, "Car_PhotoCardClicked");
        // Reads the item through the adapter. The intent below passes only the position as the
        // page number.
        ImageEntity item = (ImageEntity) parent.getAdapter().getItem(position);
        Intent intent = new Intent(mContext, ImageBrowserActivity.class);
        // The browser receives the series id and the position id as an int, converted by
        // NumberFormatUtils.getInt.
        ImageBrowserIntentModel imageBrowserIntentModel = new ImageBrowserIntentModel(mSerialId, NumberFormatUtils.getInt(mPositionId));
        intent.putExtra("from", 1);
        intent.putExtra("currentPageNumber", position);
        intent.putExtra("imageBrowserArgument", imageBrowserIntentModel);
        startActivity(intent);
    }


    /**
     * 选择项获取焦点
     * @param currentSelectedPosition
     */
    public void setGridViewFocus(int currentSelectedPosition) {
        mGridView.requestFocus();
        // Any non-negative argument schedules the same delayed handler, which selects cell 0. A
        // negative value only requests focus.
        if (currentSelectedPosition >= 0)
            mFirstHandler.sendEmptyMessageDelayed(1, 200);
    }
}
