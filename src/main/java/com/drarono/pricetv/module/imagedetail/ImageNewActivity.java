/*
 * Shows the newest pictures in a grid with a live clock, date and weekday. Tapping a cell opens
 * SerialActivity for that picture's serial. loadData fetches the list, installs a new adapter and,
 * 200 ms later, focuses the grid on its first cell. A receiver registered in initData updates the
 * clock each minute and is unregistered in onDestroy.
 */
package com.drarono.pricetv.module.imagedetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.drarono.pricetv.R;
import com.drarono.pricetv.adapter.ImageNewAdapter;
import com.drarono.pricetv.base.BaseActivity;
import com.drarono.pricetv.data.entity.ImageNewEntity;
import com.drarono.pricetv.data.repository.ImageRepository;
import com.drarono.pricetv.data.retrofit.DefaultSubscriber;
import com.drarono.pricetv.module.car.SerialActivity;
import com.drarono.pricetv.utils.DateUtils;
import com.drarono.pricetv.utils.ToolBox;
import com.drarono.pricetv.widget.ProgressLayout;

import java.util.ArrayList;

/**
 * 最新页
 */

public class ImageNewActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private GridView mGridView;//图片展示列表

    private ProgressLayout mProgressLayout;//加载进度

    private ImageNewAdapter mImageNewAdapter;
    private TextView mTimeTv, mDateTv, mWeekTv;//显示时间、日期、周



    @Override
    protected int getLayoutId() {
        return R.layout.activity_newimage_list;
    }


    @Override
    protected void initData() {
        // ACTION_TIME_TICK is delivered once a minute only to receivers registered in code, as
        // this one is. It stays registered until onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        this.registerReceiver(receiver, filter);
    }


    @Override
    protected void findView() {
        mDateTv = (TextView) findViewById(R.id.date);
        mTimeTv = (TextView) findViewById(R.id.time);
        mWeekTv = (TextView) findViewById(R.id.week);
        mProgressLayout = (ProgressLayout) findView(R.id.progressLayout);
        mGridView = (GridView) findView(R.id.image_new_gridview);
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Initial values are set here because the first tick can arrive up to a minute later.
        mDateTv.setText(DateUtils.getDate());
        mTimeTv.setText(DateUtils.getTime());
        mWeekTv.setText(DateUtils.getWeek());
    }


    @Override
    protected void initListeners() {
        mGridView.setOnItemClickListener(this);
    }

    @Override
    protected void loadData() {
        // Loading stays visible until either callback runs.
        mProgressLayout.showLoading();
        ImageRepository.getInstance().getNewImageList().compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DefaultSubscriber<ImageNewEntity>() {
                    @Override
                    public void onResponse(ImageNewEntity entity) {
                        if (entity != null) {
                            ArrayList<ImageNewEntity.ImageNew> list = entity.Data;
                            if (!ToolBox.isCollectionEmpty(list)) {
                                //初始化adapter
                                mImageNewAdapter = new ImageNewAdapter(mContext, list);
                                //将adapter设置给GridView
                                mGridView.setAdapter(mImageNewAdapter);

                                // The message carries no data. It only triggers the focus and
                                // selection in mFirstHandler after a 200 ms delay.
                                mFirstHandler.sendMessageDelayed(mFirstHandler.obtainMessage(), 200);
                            }
                        }
                        // Content is shown for any successful response, including a null entity or
                        // an empty list, leaving the grid empty.
                        mProgressLayout.showContent();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // No retry listener is passed here, unlike the browser fragment's error
                        // view.
                        mProgressLayout.showNetError();
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    // 初始化接收到获取数据时的handler
    Handler mFirstHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            mGridView.requestFocus();
            mGridView.setSelection(0);
        }
    };

    /**
     * 每分钟更新时间显示，零点时同时更新日期和星期
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the time changes each minute. The date and weekday are refreshed when the time
            // text reads "00:00", the first tick after midnight.
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                String time = DateUtils.getTime();
                mTimeTv.setText(time);
                if ("00:00".equals(time)) {
                    mDateTv.setText(DateUtils.getDate());
                    mWeekTv.setText(DateUtils.getWeek());
                }
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MobclickAgent.onEvent(this, "NewPhoto_CarClicked");
        // The clicked item comes from whichever adapter the grid holds at that moment.
        ImageNewEntity.ImageNew imageNew = (ImageNewEntity.ImageNew) parent.getAdapter().getItem(position);
        // 跳转到车型列表页
        Intent intent = new Intent(mContext, SerialActivity.class);
        // 设置参数值
        intent.putExtra("serialId", imageNew.SerialId);
        intent.putExtra("serialName", imageNew.SerialName);
        // Only "serialId", "serialName" and "from" = 1 are passed to SerialActivity.
        intent.putExtra("from", 1);
        startActivity(intent);
    }











}
