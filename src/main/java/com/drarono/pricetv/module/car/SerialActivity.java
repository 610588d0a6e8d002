/*
 * Shows one car series: it reads the series id, name and an entry mode from the launching intent,
 * hosts a menu fragment, an image grid fragment and a video list fragment, and shows either the
 * image panel or the video panel. loadData sends two requests keyed by the series id, and each
 * parsed result replaces the matching local Sugar table. The public methods let one fragment reach
 * another through the activity. For example, the image grid hands focus back to the menu, and
 * callers ask the image or video fragment to load or take focus.
 */
package com.drarono.pricetv.module.car;

import android.accounts.NetworkErrorException;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.reflect.TypeToken;
import com.orm.SugarRecord;
import com.drarono.pricetv.R;
import com.drarono.pricetv.base.BaseActivity;
import com.drarono.pricetv.data.entity.db.CarTypeEntity;
import com.drarono.pricetv.data.entity.db.SerialEntity;
import com.drarono.pricetv.data.repository.BrandRepository;
import com.drarono.pricetv.data.retrofit.DefaultSubscriber;
import com.drarono.pricetv.module.video.fragment.VideoListFragment;
import com.drarono.pricetv.utils.DebugLog;
import com.drarono.pricetv.utils.GsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

/**
 * 车系页面
 */

public class SerialActivity extends BaseActivity {
    /**
     * Built once in initData and kept so the public methods below can forward calls to the same
     * instances that initViews attached.
     */
    private SerialMenuFragment mSerialMenuFragment;
    private SerialImageFragment mSerialPicFragment;
    private VideoListFragment mSerialVideoFragment;
    private String mSerialId;
    private String mSerialName;
    private FrameLayout mPicFl;
    private FrameLayout mVideoFl;
    /**
     * Picks the visible panel in setContentFragment: 1 shows images, and any other value shows
     * videos.
     */
    private int mFrom;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_serial;
    }

    @Override
    protected void initData() {
        mSerialId = getIntent().getStringExtra("serialId");
        mSerialName = getIntent().getStringExtra("serialName");
        // A missing "from" extra gives 0, so the video panel is shown by default.
        mFrom = getIntent().getIntExtra("from", 0);
        mSerialMenuFragment = SerialMenuFragment.getInstance(mSerialId, mSerialName, mFrom);
        mSerialPicFragment = SerialImageFragment.getInstance(mSerialId);
        mSerialVideoFragment = VideoListFragment.newInstance();

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Each replace is a separate transaction and commit() is asynchronous, so the fragment
        // views may not exist yet when this method returns. Calls into the fragments must wait for
        // their own lifecycle. Replacing drops the copies that a recreated screen restores.
        getSupportFragmentManager().beginTransaction().replace(R.id.serial_menu_container, mSerialMenuFragment).commit();
        getSupportFragmentManager().beginTransaction().replace(R.id.serial_pic_container, mSerialPicFragment).commit();
        getSupportFragmentManager().beginTransaction().replace(R.id.serial_video_container, mSerialVideoFragment).commit();
        // These containers belong to the activity layout rather than to the fragments, so they can
        // be looked up before the asynchronous commits run.
        mPicFl = (FrameLayout) findView(R.id.serial_pic_container);
        mVideoFl = (FrameLayout) findView(R.id.serial_video_container);
        // This must come after the two lookups above, because setContentFragment dereferences both
        // containers.
        setContentFragment(mFrom);
    }

    @Override
    protected void findView() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {
        // The two requests are started one after the other without waiting. Neither uses the
        // other's result.
        getSerialData();
        getCarTypeData();
    }

    /**
     * 请求车系top信息
     */
    private void getSerialData() {
        // The raw response string is parsed in flatMap, so a parse failure becomes a stream error
        // instead of an exception in the subscriber. Binding to DESTROY ends the subscription when
        // the activity is destroyed.
        BrandRepository.getInstance().getSingleSerial(mSerialId).flatMap(new Func1<String, Observable<ArrayList<SerialEntity>>>() {
            @Override
            public Observable<ArrayList<SerialEntity>> call(String s) {
                // The anonymous TypeToken subclass keeps the generic ArrayList<SerialEntity> type,
                // which Gson needs to build typed elements.
                Type type = new TypeToken<ArrayList<SerialEntity>>() {
                }.getType();
                ArrayList<SerialEntity> serialEntities = GsonUtils.parse(s, type);
                // A null parse result skips the database step and goes to onFailure as a
                // NetworkErrorException. The stored table is then left as it was.
                if (serialEntities != null) {
                    // Deleting every row before saving makes the table hold only this series'
                    // latest response, not an accumulation.
                    SugarRecord.deleteAll(SerialEntity.class);
                    SugarRecord.saveInTx(serialEntities);
                    return Observable.just(serialEntities);
                } else
                    return Observable.error(new NetworkErrorException());
            }
        }).compose(this.<ArrayList<SerialEntity>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DefaultSubscriber<ArrayList<SerialEntity>>() {
                    @Override
                    public void onResponse(ArrayList<SerialEntity> entity) {
                        DebugLog.i("onResponse:");
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        DebugLog.e("onFailure:" + t.getMessage());
                    }
                });
    }

    /**
     * 请求车系车型信息
     */
    private void getCarTypeData() {
        // Uses the same parse, replace-table and emit pattern as getSerialData, applied to the car
        // type table.
        BrandRepository.getInstance().getCartype(mSerialId).flatMap(new Func1<String, Observable<ArrayList<CarTypeEntity>>>() {
            @Override
            public Observable<ArrayList<CarTypeEntity>> call(String s) {
                Type type = new TypeToken<ArrayList<CarTypeEntity>>() {
                }.getType();
                ArrayList<CarTypeEntity> carTypeEntityArrayList = GsonUtils.parse(s, type);
                if (carTypeEntityArrayList != null) {
                    SugarRecord.deleteAll(CarTypeEntity.class);
                    SugarRecord.saveInTx(carTypeEntityArrayList);
                    return Observable.just(carTypeEntityArrayList);
                } else
                    return Observable.error(new NetworkErrorException());
            }
        }).compose(this.<ArrayList<CarTypeEntity>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DefaultSubscriber<ArrayList<CarTypeEntity>>() {
                    @Override
                    public void onResponse(ArrayList<CarTypeEntity> entity) {
                        DebugLog.i("onResponse:");
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        DebugLog.e("onFailure:" + t.getMessage());
                    }
                });
    }

    public void setContentFragment(int from) {
        if (from == 1) {
            mPicFl.setVisibility(View.VISIBLE);
            mVideoFl.setVisibility(View.GONE);
        } else {
            mPicFl.setVisibility(View.GONE);
            mVideoFl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passes -1 as the count. getCarImage only skips the request when the count is 0, so this
     * overload always fetches.
     */
    public void getSerialPic(String positionId) {
        mSerialPicFragment.getCarImage(positionId, -1);
    }

    /**
     * A count of 0 makes the image fragment show its empty state without a network call.
     */
    public void getSerialPic(String positionId, int count) {
        mSerialPicFragment.getCarImage(positionId, count);
    }

    public void getSerialVideo(String serialID, String cateId) {
        mSerialVideoFragment.getVideoList(serialID, cateId);
    }

    /**
     * The image grid calls this on DPAD_LEFT from its first column to move focus back to the menu
     * list.
     */
    public void setCurrentSelectViewFocus() {
        mSerialMenuFragment.setListViewFocus();
    }


    public void setCurrentImageGridViewFocus(int currentSelectedPosition) {
        mSerialPicFragment.setGridViewFocus(currentSelectedPosition);
    }

    /**
     * 设置视频列表项设置焦点
     * @param currentSelectedPosition
     */
    public void setCurrentVideoGridViewFocus(int currentSelectedPosition) {
        // Focus handling, including what the position means, is left to VideoListFragment.
        mSerialVideoFragment.requestFocus(currentSelectedPosition);
    }
}
