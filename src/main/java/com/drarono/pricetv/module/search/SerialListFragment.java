/*
 * Shows one brand's series in a grid on the search screen and opens the series detail screen when
 * an item is clicked. getSerial stores the brand and its title, then getAllSerialFromNet fetches
 * JSON, parses it into Serial objects and fills the adapter. Meanwhile the progress layout
 * switches between the empty, loading, content and network-error views. After content arrives, a
 * delayed handler message decides whether the grid takes focus, based on whether the host's brand
 * pane is focused. Left presses at positions divisible by three send focus back to the brand pane.
 */
package com.drarono.pricetv.module.search;

import android.accounts.NetworkErrorException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.drarono.pricetv.R;
import com.drarono.pricetv.adapter.SearchSerialAdapter;
import com.drarono.pricetv.base.BaseFragment;
import com.drarono.pricetv.data.entity.Serial;
import com.drarono.pricetv.data.entity.db.BrandEntity;
import com.drarono.pricetv.data.repository.BrandRepository;
import com.drarono.pricetv.data.retrofit.DefaultSubscriber;
import com.drarono.pricetv.module.car.SerialActivity;
import com.drarono.pricetv.utils.GsonUtils;
import com.drarono.pricetv.widget.ProgressLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public class SerialListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Set only by getSerial and read for the title and the request's MasterID.
     */
    private BrandEntity mBrand;
    /**
     * 车系gridview
     */
    private GridView mGridView;
    /**
     * 车系标题
     */
    private TextView mTitleTv;
    /**
     * 进度条
     */
    private ProgressLayout mProgressLayout;
    /**
     * 车系数据
     */
    private SearchSerialAdapter mAdapter;

    /**
     * 当前所在的位置
     */
    private int position;

    /**
     * The series request in flight. A newer brand cancels it, so its late reply never replaces the
     * newer brand's series.
     */
    private Subscription mSerialSubscription;

    /**
     * Takes no arguments; the brand arrives later through getSerial.
     */
    public static SerialListFragment getInstance() {
        SerialListFragment fragment = new SerialListFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_serial_list;
    }

    @Override
    protected void initData() {
        // Starts empty. getSerial and resetSerialList later replace its list.
        mAdapter = new SearchSerialAdapter(mContext);
    }

    @Override
    protected void findView() {
        mGridView = (GridView) findView(R.id.search_serial_gridview);
        mTitleTv = (TextView) findView(R.id.search_serial_title_tv);
        mProgressLayout = (ProgressLayout) findView(R.id.search_serial_progress);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Before any brand is picked, the empty view shows the series hint in place of its default
        // text.
        mProgressLayout.showNone();
        TextView tvNodata = (TextView) mProgressLayout.getEmptyView().findViewById(R.id.none_textview);
        tvNodata.setText(R.string.search_serial_hint);

        mGridView.setAdapter(mAdapter);
    }

    @Override
    protected void initListeners() {
        mGridView.setOnItemClickListener(this);
        mGridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the selected grid index so the key listener can tell whether Left should
                // leave the grid.
                SerialListFragment.this.position = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mGridView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 如果当前位置可以左移焦点, 且点击为左键
                if (position % 3 == 0 && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // Positions 0, 3, 6 and so on send Left to the brand pane. For example,
                    // position 4 returns false, so the grid handles Left itself.
                    if (mContext instanceof SearchActivity) {
                        ((SearchActivity) mContext).setBrandListViewFocus();
                    }
                    // The key is consumed even when the host is not SearchActivity, so Left does
                    // nothing in that case.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void loadData() {


    }

    /**
     * 获取车系
     *
     * @param brand
     */
    public void getSerial(BrandEntity brand) {
        // The brand must not be null, because its Name and MasterID are read without checks.
        mBrand = brand;
        mTitleTv.setText(mBrand.Name);
        getAllSerialFromNet();
    }

    /**
     * 从网络获取车系
     */

    private void getAllSerialFromNet() {
        // Loading shows first. Any earlier request is then cancelled, so only the newest brand's
        // reply can end this state.
        mProgressLayout.showLoading();
        if (mSerialSubscription != null) {
            mSerialSubscription.unsubscribe();
        }
        mSerialSubscription = BrandRepository.getInstance().getAllSerial(mBrand.MasterID)
                .flatMap(new Func1<String, Observable<ArrayList<Serial>>>() {
                    @Override
                    public Observable<ArrayList<Serial>> call(String s) {
                        // The anonymous TypeToken subclass keeps the generic ArrayList<Serial>
                        // type at runtime for Gson.
                        Type type = new TypeToken<ArrayList<Serial>>() {
                        }.getType();
                        ArrayList<Serial> list = GsonUtils.parse(s, type);
                        // When parsing yields null, the result becomes an error, so onFailure
                        // shows the network-error view instead of handing null to the adapter.
                        return list != null
                                ? Observable.just(list)
                                : Observable.<ArrayList<Serial>>error(new NetworkErrorException());
                    }
                })
                .compose(SerialListFragment.this.<ArrayList<Serial>>bindUntilEvent(BaseFragment.FragmentEvent.DESTROY))
                .subscribe(new DefaultSubscriber<ArrayList<Serial>>() {
                    @Override
                    public void onResponse(ArrayList<Serial> serials) {
                        // Fills and reveals the grid, then checks focus after 300 ms. The handler
                        // ignores the message's what value of 1.
                        mAdapter.setListAndNotify(serials);
                        mProgressLayout.showContent();
                        mFirstHandler.sendEmptyMessageDelayed(1, 300);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // The adapter is not cleared here; only the progress layout changes.
                        mProgressLayout.showNetError();
                    }
                });
    }

    /**
     * 左侧品牌列表无焦点时, 让车系列表获得焦点并选中第一项
     */
    Handler mFirstHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Does nothing unless the host is SearchActivity. If the brand pane has focus, the
            // grid drops focus so the user keeps browsing brands. Otherwise the grid takes focus
            // and selects its first item.
            if (mContext instanceof SearchActivity) {
                if (((SearchActivity) mContext).isLeftHasFocus()) {
                    mGridView.clearFocus();

                } else {
                    mGridView.requestFocus();
                    mGridView.setSelection(0);
                }
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Only items with a non-negative id open the series screen. The id comes from the adapter.
        if (id >= 0) {
            MobclickAgent.onEvent(mContext, "Search_CarClicked");
            Serial serialEntity = (Serial) parent.getAdapter().getItem(position);
            Intent intent = new Intent(mContext, SerialActivity.class);
            // serialId is passed as a String built by concatenating SerialID. from carries the
            // fixed value 4.
            intent.putExtra("serialId", serialEntity.SerialID + "");
            intent.putExtra("serialName", serialEntity.AliasName);
            intent.putExtra("from", 4);
            mContext.startActivity(intent);
        }
    }

    /**
     * 设置车系listview获得焦点
     */
    public void setSerialListFocus() {
        mGridView.requestFocus();
    }

    /***
     * 重置车系列表
     */
    public void resetSerialList() {
        // Shows the empty hint again and clears the grid. mBrand and any in-flight request are
        // left untouched.
        mProgressLayout.showNone();
        mAdapter.setListAndNotify(new ArrayList<Serial>());
    }


}
