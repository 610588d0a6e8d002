/*
 * Runs the video channel screen: a left menu of category names from resources, and a
 * VideoListFragment that lists the chosen category's videos. A menu position indexes both the name
 * array and the category id array, so the two resource arrays must match in order and length. A
 * click loads that category, marks it selected, records it in mSelected and moves focus into the
 * list. Right on the menu also moves focus into the fragment. Item 0 is clicked through a posted
 * runnable so the first category loads on open.
 */
package com.drarono.pricetv.module.video.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drarono.pricetv.R;
import com.drarono.pricetv.base.BaseActivity;
import com.drarono.pricetv.module.video.adapter.VideoMenuLvAdapter;
import com.drarono.pricetv.module.video.fragment.VideoListFragment;
import com.drarono.pricetv.utils.ResourceGetter;
import com.drarono.pricetv.utils.UMEventUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 视频频道
 */
public class VideoCategoryActivity extends BaseActivity {

    private VideoListFragment mVideoListFragment;

    private ListView mMenuLv;

    private List<String> mMenuList;

    private String[] mCateIdArray;

    /**
     * Index of the last clicked menu item. It is selected again when focus returns to the menu.
     */
    private int mSelected;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_category;
    }

    @Override
    protected void initData() {
        mMenuList = Arrays.asList(ResourceGetter.getStringArray(R.array.video_cate_array));
        mCateIdArray = ResourceGetter.getStringArray(R.array.video_cate_id_array);
        mVideoListFragment = VideoListFragment.newInstance();
    }

    @Override
    protected void findView() {
        mMenuLv = (ListView) findViewById(R.id.left_menu_lv);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, mVideoListFragment).commit();
        initLeftMenu();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {

    }


    /**
     * 初始化左侧的菜单
     */
    private void initLeftMenu() {
        final VideoMenuLvAdapter menuLvAdapter = new VideoMenuLvAdapter(mContext, mMenuList);
        mMenuLv.setAdapter(menuLvAdapter);
        mMenuLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the category id by menu position. An id array shorter than the name
                // array throws here.
                mVideoListFragment.getVideoList(mCateIdArray[position]);
                menuLvAdapter.setSelectPos(position);
                mSelected = position;

                // Passes 0 after a click. The Right key below passes -1, and
                // setGridViewRequestFocus forwards any position given.
                mVideoListFragment.requestFocus(0);

                UMEventUtils.onEvent("DraroNoVideo_Segment_Viewed", "Classify", mMenuList.get(position));
            }
        });
        mMenuLv.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    mVideoListFragment.requestFocus(-1);
                    return true;
                }
                return false;
            }
        });

        // Posting the initial click of item 0 defers it until already queued work has run. The
        // view is null and the id 0, because the listener uses only the position.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mMenuLv.performItemClick(null, 0, 0);
            }
        });
    }

    /**
     * Posted, so the menu takes focus and reselects mSelected after pending work. It is public so
     * that other components can return focus to the menu.
     */
    public void setVideoMenuViewFocus() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mMenuLv.requestFocus();
                mMenuLv.setSelection(mSelected);
            }
        });
    }

    public void setGridViewRequestFocus(int position) {
        mVideoListFragment.requestFocus(position);
    }

}
