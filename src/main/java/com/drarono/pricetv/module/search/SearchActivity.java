/*
 * Runs the search screen as two panes: a brand list fragment and a series grid fragment, created
 * in initData and placed into their containers in initViews. The activity owns both fragments and
 * relays between them. A brand choice reaches the series grid through getSerial, and focus moves
 * between panes through the focus methods and isLeftHasFocus.
 */
package com.drarono.pricetv.module.search;

import android.os.Bundle;

import com.drarono.pricetv.R;
import com.drarono.pricetv.base.BaseActivity;
import com.drarono.pricetv.data.entity.db.BrandEntity;

public class SearchActivity extends BaseActivity {

    /**
     * 品牌List
     */
    private BrandListFragment mBrandListFragment;

    /**
     * 车系List
     */
    private SerialListFragment mSerialListFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initData() {
        mBrandListFragment = BrandListFragment.getInstance();
        mSerialListFragment = SerialListFragment.getInstance();
    }

    @Override
    protected void findView() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Each fragment must already exist from initData, since these replace calls use the fields
        // directly. Replacing drops the copies that a recreated screen restores.
        getSupportFragmentManager().beginTransaction().replace(R.id.search_brand_container, mBrandListFragment).commit();
        getSupportFragmentManager().beginTransaction().replace(R.id.search_serial_cate_list_container, mSerialListFragment).commit();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {

    }

    /**
     * Hands the chosen brand to the series pane, which shows the brand name and starts fetching
     * that brand's series.
     */
    public void getSerial(BrandEntity brand) {
        mSerialListFragment.getSerial(brand);
    }

    public void setBrandListViewFocus() {
        mBrandListFragment.setBrandListViewFocus();
    }

    public void setSerialListFocus() {
        mSerialListFragment.setSerialListFocus();
    }

    public void resetSerialList() {
        mSerialListFragment.resetSerialList();
    }

    /**
     * Reports whether the brand pane holds focus. The series pane reads this after a load to
     * decide whether to take focus.
     */
    public boolean isLeftHasFocus(){
        return mBrandListFragment.hasFocus();
    }
}
