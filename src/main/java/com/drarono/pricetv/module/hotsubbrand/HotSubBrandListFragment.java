/*
 * Shows a grid of hot sub-brands for one level value, paging more in as the user moves down with
 * the remote. loadData first fetches the available months and copies the last month's Year and
 * DateNum into mRequest; only then does showHotSubBrandView fetch pages, which pile up in
 * mHotSubBrandList. The key listener asks for the next page when down or right is pressed on the
 * last line and fewer items are loaded than the server's total. A left press in the first column
 * hands focus back to HotSubbrandActivity, which calls refreshData when another level is picked. A
 * click opens SerialActivity for that item.
 */
package com.drarono.pricetv.module.hotsubbrand;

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
import com.drarono.pricetv.adapter.HotSubBrandAdapter;
import com.drarono.pricetv.base.BaseFragment;
import com.drarono.pricetv.data.entity.HotSubBrand;
import com.drarono.pricetv.data.entity.HotSubBrandEntity;
import com.drarono.pricetv.data.entity.HotSubBrandMonth;
import com.drarono.pricetv.data.entity.HotSubBrandMonthEntity;
import com.drarono.pricetv.data.repository.HotSubBrandRepository;
import com.drarono.pricetv.data.retrofit.DefaultSubscriber;
import com.drarono.pricetv.data.retrofit.request.HotSubBrandMonthRequest;
import com.drarono.pricetv.data.retrofit.request.HotSubBrandRequest;
import com.drarono.pricetv.module.car.SerialActivity;
import com.drarono.pricetv.utils.DebugLog;
import com.drarono.pricetv.utils.NumberFormatUtils;
import com.drarono.pricetv.utils.ToastUtils;
import com.drarono.pricetv.utils.ToolBox;
import com.drarono.pricetv.widget.ProgressLayout;

import java.util.ArrayList;

public class HotSubBrandListFragment extends BaseFragment
{
    private GridView mGridView;

    private ProgressLayout mProgressLayout;

    private HotSubBrandRequest mRequest;

    private HotSubBrandMonthRequest mMonthRequest;

    private HotSubBrandAdapter mAdapter;

    /**
     * Set only by the item-selected listener; the key listener and isLastLine read it to tell
     * which column and row the user is on.
     */
    private int mSelectedPosition;

    /**
     * Holds items from every loaded page; the adapter is always given this same list, and
     * refreshData clears it.
     */
    private ArrayList<HotSubBrand> mHotSubBrandList;

    /**
     * Server's total item count, parsed from entity.Count; paging stops once the adapter holds
     * this many. It stays 0 until a response carries a count, and no further page is fetched while
     * it is 0.
     */
    private int count = 0;

    /**
     * The level value goes into the arguments bundle under "levelspell", where initData reads it;
     * a fragment built only with its constructor would have no arguments there.
     */
    public static HotSubBrandListFragment getInstance(String levelspell)
    {
        HotSubBrandListFragment fragment = new HotSubBrandListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("levelspell", levelspell);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_hot_subbrand;
    }

    @Override
    protected void initData()
    {
        DebugLog.v("initData-----------");
        mHotSubBrandList = new ArrayList<>();
        mAdapter = new HotSubBrandAdapter(getActivity());
        mRequest = new HotSubBrandRequest();
        mMonthRequest = new HotSubBrandMonthRequest();
        // Both requests share the level value; pageIndex 1 is what the focus and error handling
        // treat as the first page.
        mRequest.levelspell = mMonthRequest.levelspell = getArguments().getString("levelspell");
        mRequest.pageIndex = 1;
    }

    @Override
    protected void findView()
    {
        mGridView = (GridView) findView(R.id.hotsubbrand_recylerview);
        mProgressLayout = (ProgressLayout) findView(R.id.progessLayout);
    }

    @Override
    protected void initViews(Bundle savedInstanceState)
    {
        DebugLog.v("initViews");
        mGridView.setAdapter(mAdapter);
    }

    @Override
    protected void initListeners()
    {
        mGridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
            {
                mSelectedPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });

        mGridView.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {

                // A left press at a position that is a multiple of 3 (0, 3, 6 ...) counts as
                // leaving the first column; focus goes back to the activity's level list, and the
                // event is consumed so the grid does not move.
                if (mSelectedPosition % 3 == 0 && event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                {
                    if (mContext instanceof HotSubbrandActivity)
                    {
                        ((HotSubbrandActivity) mContext).setCurrentSelectSubCatgViewFocus();
                    }
                    return true;
                }

                else if (isLastLine() && event.getAction() == KeyEvent.ACTION_DOWN
                        && (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT))
                {
                    // On the last line, down or right asks for the next page only while fewer
                    // items are shown than the server total; the key is consumed either way, so
                    // focus never leaves the grid at the bottom.
                    if (mAdapter.getCount() < count)
                    {
                        mRequest.pageIndex++;
                        showHotSubBrandView();
                    }
                    return true;
                }
                return false;
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                MobclickAgent.onEvent(HotSubBrandListFragment.this.getActivity(), "HotCar_CarClicked");

                // Reads the item through the adapter so the position matches the accumulated list;
                // the serial id and name go to SerialActivity with a "from" value of 3.
                HotSubBrand subbrand = (HotSubBrand) parent.getAdapter().getItem(position);
                Intent intent = new Intent(mContext, SerialActivity.class);
                intent.putExtra("serialId", subbrand.SerialID);
                intent.putExtra("serialName", subbrand.Name);
                intent.putExtra("from", 3);
                startActivity(intent);
            }
        });
    }

    /**
     * Compares with the capacity of all requested pages, not with the loaded count: for a page
     * size of 12, three columns and pageIndex 1, position 9 gives 9 + 3 = 12 >= 12 and counts as
     * the last line, while position 8 gives 11 and does not.
     */
    private boolean isLastLine()
    {
        return mSelectedPosition + mGridView.getNumColumns() >= mRequest.pageIndex * mRequest.pageSize;
    }

    @Override
    protected void loadData()
    {
        // The list request is chained after this month request, so the first page is only fetched
        // once a year and month are known; bindUntilEvent drops the subscription when the fragment
        // is destroyed, so no callback touches views after that.
        HotSubBrandRepository.getInstance().getHotSubBrandMonthEntity(mMonthRequest)
                .compose(this.<HotSubBrandMonthEntity> bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new DefaultSubscriber<HotSubBrandMonthEntity>()
                {
                    @Override
                    public void onStart()
                    {
                        super.onStart();
                        mProgressLayout.showLoading();
                    }

                    @Override
                    public void onResponse(HotSubBrandMonthEntity entity)
                    {
                        // A missing or empty month list, or a null last entry, shows the empty
                        // view and a toast instead of requesting the list.
                        if (entity != null && !ToolBox.isCollectionEmpty(entity.Data))
                        {
                            HotSubBrandMonth month = entity.Data.get(entity.Data.size() - 1);
                            if (month != null)
                            {
                                mRequest.year = month.Year;
                                mRequest.month = month.DateNum;
                                showHotSubBrandView();
                            }
                            else
                            {
                                mProgressLayout.showNone();
                                ToastUtils.showToast("无支持月份");
                            }
                        }
                        else
                        {
                            mProgressLayout.showNone();
                            ToastUtils.showToast("无支持月份");
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable)
                    {
                        // The list is never requested if the month lookup fails.
                        mProgressLayout.showNetError();
                    }
                });
    }

    private void showHotSubBrandView()
    {
        HotSubBrandRepository.getInstance().getHotSubBrandEntity(mRequest)
                .compose(this.<HotSubBrandEntity> bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new DefaultSubscriber<HotSubBrandEntity>()
                {
                    @Override
                    public void onResponse(HotSubBrandEntity entity)
                    {
                        // The count is read even when Data is empty, so the total used by the
                        // paging check stays current.
                        if (entity != null && entity.Count != null)
                        {
                            count = NumberFormatUtils.getInt(entity.Count);
                        }

                        if (entity != null && !ToolBox.isCollectionEmpty(entity.Data))
                        {
                            mProgressLayout.showContent();
                            DebugLog.v("entity.Data.size() = " + entity.Data.size());
                            // Appends rather than replaces, so pages stack in request order and
                            // the adapter is handed the whole list each time.
                            mHotSubBrandList.addAll(entity.Data);
                            mAdapter.setListAndNotify(mHotSubBrandList);
                            // Only the first page pulls focus into the grid; later pages leave the
                            // current selection alone.
                            if (mRequest.pageIndex == 1)
                            {
                                setGridViewFocus(0);
                            }
                        }
                        else if (mRequest.pageIndex == 1)
                        {
                            // An empty first page shows the empty view; an empty later page
                            // changes nothing on screen.
                            mProgressLayout.showNone();
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable)
                    {
                        // A first-page failure replaces the grid with the error view. Later
                        // failures keep loaded items, toast, and step the page index back so that
                        // the next press on the last line asks for the same page again.
                        if (mRequest.pageIndex == 1)
                        {
                            mProgressLayout.showNetError();
                        }
                        else
                        {
                            mRequest.pageIndex--;
                            ToastUtils.showToast(R.string.net_error);
                        }
                    }
                });
    }

    /**
     * Resets everything a level switch depends on before reloading: the accumulated list, the
     * total count, the page index and the level on both requests. The adapter is emptied at once
     * so old items are gone while the months reload. It uses objects made in initData, so it must
     * not run before that.
     */
    public void refreshData(String levelspell)
    {
        mHotSubBrandList.clear();
        count = 0;
        mMonthRequest.levelspell = levelspell;
        mRequest.levelspell = levelspell;
        mRequest.pageIndex = 1;
        mAdapter.setListAndNotify(mHotSubBrandList);
        loadData();
    }

    /**
     * Runs 200 ms after setGridViewFocus, focusing the grid again and selecting item 0.
     */
    Handler mFirstHandler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            mGridView.requestFocus();
            mGridView.setSelection(0);
        }
    };

    /**
     * Focuses the grid at once; any non-negative position also schedules the delayed message that
     * selects item 0, and a negative one only focuses.
     */
    public void setGridViewFocus(int position)
    {
        mGridView.requestFocus();
        if (position >= 0)
        {
            mFirstHandler.sendEmptyMessageDelayed(1, 200);
        }
    }

}
