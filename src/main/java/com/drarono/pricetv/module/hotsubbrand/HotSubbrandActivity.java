/*
 * Shows a left-hand list of vehicle levels beside a HotSubBrandListFragment that lists hot
 * sub-brands for the chosen level. Labels and request values come from two string arrays read in
 * parallel by position, and the first value seeds the fragment. Clicking a level reloads the
 * fragment and logs an analytics event. The fragment calls back into
 * setCurrentSelectSubCatgViewFocus to return focus here.
 */
package com.drarono.pricetv.module.hotsubbrand;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.drarono.pricetv.R;
import com.drarono.pricetv.adapter.HotSubBrandLevelAdapter;
import com.drarono.pricetv.base.BaseActivity;
import com.drarono.pricetv.utils.ResourceGetter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class HotSubbrandActivity extends BaseActivity
{
    private HotSubBrandLevelAdapter mLevelAdapter;

    private ListView mListView;

    private HotSubBrandListFragment mHotSubBrandListFragment;

    private ArrayList<String> mLevelList;

    /**
     * Parallel to mLevelList: entry i is the request value for the label shown at list position i.
     */
    private String[] mLevelParameterArry;

    private String levelspell;

    /**
     * Last clicked level, starting at 0 to match the level the fragment first shows; used when the
     * grid gives focus back.
     */
    private int mLevelSelectedPosition;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_hot_subbrand;
    }

    @Override
    protected void initData()
    {
        mLevelList = new ArrayList<>();
        String[] levelArray = ResourceGetter.getStringArray(R.array.levelspell);
        Collections.addAll(mLevelList, levelArray);

        mLevelParameterArry = ResourceGetter.getStringArray(R.array.levelspell_paramter);

        mLevelAdapter = new HotSubBrandLevelAdapter(this, mLevelList);

        levelspell = mLevelParameterArry[0];
        mHotSubBrandListFragment = HotSubBrandListFragment.getInstance(levelspell);
    }

    @Override
    protected void findView()
    {
        mListView = (ListView) findView(R.id.hotsubbrand_level_recylerview);
    }

    @Override
    protected void initViews(Bundle savedInstanceState)
    {
        initLeftMenu();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, mHotSubBrandListFragment).commit();
    }

    @Override
    protected void initListeners()
    {
        initLeftMenuLisener();
    }

    /**
     * Nothing to load here; the fragment fetches its own months and sub-brands.
     */
    @Override
    protected void loadData()
    {

    }

    private void initLeftMenu()
    {
        mListView.setAdapter(mLevelAdapter);
        Handler handler = new Handler();
        // After 200 ms the list takes focus and item 0 is marked selected, matching the level the
        // fragment was created with.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                mListView.requestFocus();
                mLevelAdapter.setSelected(0);
            }
        }, 200);
    }

    private void initLeftMenuLisener()
    {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                mLevelSelectedPosition = position;
                mLevelAdapter.setSelected(position);
                // The clicked position is mapped through the parameter array, and the fragment
                // reloads for that value; the analytics event records the same value under
                // "Level".
                levelspell = mLevelParameterArry[position];
                mHotSubBrandListFragment.refreshData(levelspell);

                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("Level", levelspell);
                MobclickAgent.onEvent(HotSubbrandActivity.this, "HotCar_Segment_Viewed", hashMap);
            }
        });
    }

    /**
     * Called by the fragment when left is pressed in the grid's first column; it selects the last
     * clicked level, not whichever row was merely highlighted.
     */
    public void setCurrentSelectSubCatgViewFocus()
    {
        mListView.requestFocus();
        mListView.setSelection(mLevelSelectedPosition);
    }
}
