/*
 * Two-pane brand picker for the search screen, driven by the D-pad. The initials grid is built
 * from the distinct Initial values in the local BrandEntity table, sorted in string order.
 * Clicking an initial loads that initial's brands, sorted by uv in descending order, into the
 * list. Clicking a brand writes "initial-name" into the search box and passes the brand to
 * SearchActivity. Each pane has a selected (focused) position and a checked (clicked) position,
 * and every change to them rewrites the flags on each item and pushes the list back to its
 * adapter. Left and right keys move focus between the grid, the list and SearchActivity's serial
 * list.
 */
package com.drarono.pricetv.module.search;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarono.pricetv.R;
import com.drarono.pricetv.adapter.SearchBrandAdapter;
import com.drarono.pricetv.adapter.SearchInitialAdapter;
import com.drarono.pricetv.base.BaseFragment;
import com.drarono.pricetv.data.entity.InitialEntity;
import com.drarono.pricetv.data.entity.SearchBrand;
import com.drarono.pricetv.data.entity.db.BrandEntity;
import com.drarono.pricetv.utils.ToolBox;
import com.drarono.pricetv.widget.ProgressLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class BrandListFragment extends BaseFragment {

    private GridView mInitialGridView;
    private ListView mBrandListView;
    private TextView mSearchBox;
    /**
     * Filled once in initData and never cleared, so the grid's initials are fixed for the life of
     * the fragment.
     */
    private ArrayList<InitialEntity> mInitialList = new ArrayList<>();
    /**
     * Replaced with a fresh query result on every initial click; empty until the first click.
     */
    private ArrayList<SearchBrand> mBrandList = new ArrayList<>();

    private int mInitialSelectedPos = 0;   // 当前获取焦点的 initial
    private int mInitialCheckedPos = AdapterView.INVALID_POSITION;   // 当前点击的 initial 位置，mInitialCheckedPos 由 onClick 事件来决定
    private int mBrandSelectedPos = 0;     // 当前获取焦点的 brand
    private int mBrandCheckedPos = AdapterView.INVALID_POSITION;     // 当前点击的 brand 位置，mBrandCheckedPos 由 onClick 事件来决定

    protected LayoutInflater mInflater;    //布局器
    private SearchBrandAdapter mBrandAdapter;
    private ProgressLayout mProgressLayout;
    private SearchInitialAdapter mInitialAdapter;
    /**
     * Set by an initial click; queryBrandByInitial and the search box text both read it.
     */
    private String mCurrSelectedInitial;

    public static BrandListFragment getInstance() {
        BrandListFragment fragment = new BrandListFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_brand_list;
    }

    @Override
    protected void initData() {
        // Must run before the initial adapter is built, so that the adapter receives the already
        // filled list.
        queryInitialFromDB();
        mInitialAdapter = new SearchInitialAdapter(mContext, mInitialList);
        mBrandAdapter = new SearchBrandAdapter(mContext, mBrandList);  // 空 list
        mInflater = mContext.getLayoutInflater();
    }

    @Override
    protected void findView() {
        mInitialGridView = (GridView) findView(R.id.search_initial_gridview);
        mBrandListView = (ListView) findView(R.id.search_brand_listview);
        mSearchBox = (TextView) findView(R.id.search_box);
        mProgressLayout = (ProgressLayout) findView(R.id.search_brand_progress);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mInitialGridView.setAdapter(mInitialAdapter);
        // Marks the first initial as focused before any key has been pressed.
        setInitialSelectedPos(0);
        mBrandListView.setAdapter(mBrandAdapter);
        // on entry, hide the brand list and show the hint instead
        mProgressLayout.showNone();
        ((TextView) mProgressLayout.getEmptyView().findViewById(R.id.none_textview)).
                setText(R.string.search_brand_hint);
    }

    @Override
    protected void initListeners() {
        mBrandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only items whose adapter id is not -1 respond to clicks.
                if (id != -1L) {
                    // Clicking a brand checks it and clears the brand selection flag.
                    setBrandSelectedAndCheckedPos(AdapterView.INVALID_POSITION, position);
                    SearchBrand brand = (SearchBrand) parent.getAdapter().getItem(position);
                    // For example, initial "B" and brand name "Foo" give the search box text
                    // "B-Foo".
                    mSearchBox.setText(mCurrSelectedInitial + "-" + brand.entity.Name);
                    if (mContext instanceof SearchActivity) {
                        ((SearchActivity) mContext).getSerial(brand.entity);
                    }
                }
            }
        });

        mBrandListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Right always consumes the key; focus moves to SearchActivity's serial list only
                // when the host is SearchActivity, and a clicked brand stays checked while its
                // selection flag is cleared.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (mContext instanceof SearchActivity) {
                        ((SearchActivity) mContext).setSerialListFocus();
                        if (mBrandCheckedPos >= 0) {
                            setBrandSelectedAndCheckedPos(AdapterView.INVALID_POSITION, mBrandCheckedPos);
                        }
                    }
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    setInitialListFocus();
                    // Left returns focus to the checked initial and leaves the checked brand as it
                    // was while clearing its selection flag.
                    setBrandSelectedAndCheckedPos(AdapterView.INVALID_POSITION, mBrandCheckedPos);
                    return true;
                }
                return false;
            }
        });

        mBrandListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setBrandSelectedPos(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mInitialGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (id != -1L) {
                    // Clicking an initial checks it and clears the initial selection flag; the
                    // brand list is then requeried, focus moves to its first row, and no brand is
                    // checked.
                    setInitialSelectedAndCheckedPos(AdapterView.INVALID_POSITION, position);
                    InitialEntity initialEntity = (InitialEntity) parent.getAdapter().getItem(position);
                    mCurrSelectedInitial = initialEntity.getInitial();
                    mBrandList = queryBrandByInitial();
                    mBrandAdapter.setListAndNotify(mBrandList);
                    mSearchBox.setText(mCurrSelectedInitial);
                    mProgressLayout.showContent();
                    setBrandListViewFocus(0);
                    setBrandSelectedAndCheckedPos(0, AdapterView.INVALID_POSITION);
                    // when selecting the same initial, need to reset the serial
                    // when to change the initial, also need to reset the serial
                    if (mContext instanceof SearchActivity) {
                        ((SearchActivity) mContext).resetSerialList();
                    }
                }
            }
        });

        mInitialGridView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (!ToolBox.isCollectionEmpty(mBrandAdapter.getList())) {
                        // judge whether at the right edge of gridview
                        if (mInitialGridView.getSelectedItemPosition() % 4 == 3 || mInitialGridView.getSelectedItemPosition() == mInitialGridView.getAdapter().getCount() - 1) {
                            // With no checked brand, focus goes to the list's current selection;
                            // otherwise it returns to the checked brand.
                            if (mBrandCheckedPos < 0) {
                                setBrandListViewFocus(mBrandListView.getSelectedItemPosition());
                                setBrandSelectedAndCheckedPos(mBrandListView.getSelectedItemPosition(), mBrandCheckedPos);
                            } else {
                                setBrandListViewFocus(mBrandCheckedPos);
                                setBrandSelectedAndCheckedPos(mBrandCheckedPos, mBrandCheckedPos);
                            }
                            // Clears the grid's selection flag so that no initial shows as focused
                            // while the list has focus.
                            setInitialSelectedPos(AdapterView.INVALID_POSITION);
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        mInitialGridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setInitialSelectedPos(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    // 获得 initial 焦点
    private void setInitialListFocus() {
        // Restores focus and the selection flag to the checked initial, so a round trip through
        // the list comes back to where the user clicked.
        mInitialGridView.requestFocus();
        mInitialGridView.setSelection(mInitialCheckedPos);
        setInitialSelectedAndCheckedPos(mInitialCheckedPos, mInitialCheckedPos);
    }

    // BrandListFragment 获取品牌点击时的焦点
    public void setBrandListViewFocus() {
        mBrandListView.requestFocus();
        mBrandListView.setSelection(mBrandCheckedPos);
        setBrandSelectedAndCheckedPos(mBrandCheckedPos, mBrandCheckedPos);
    }

    // 根据选取位置获取焦点
    private void setBrandListViewFocus(int position) {
        mBrandListView.requestFocus();
        mBrandListView.setSelection(position);
    }

    @Override
    protected void loadData() {
    }

    private ArrayList<SearchBrand> queryBrandByInitial() {
        //  准备好的数据放到数据库中去了, 然后根据首字母进行检索
        List<BrandEntity> initialList = BrandEntity.find(BrandEntity.class, "initial = ?", new String[]{mCurrSelectedInitial}, "", "uv desc", "");
        ArrayList<SearchBrand> result = new ArrayList<>();
        for (BrandEntity brandEntity : initialList) {
            SearchBrand searchBrand = new SearchBrand(brandEntity);
            result.add(searchBrand);
        }
        return result;
    }

    private void queryInitialFromDB() {
        // remove the repeated
        List<BrandEntity> brands = BrandEntity.listAll(BrandEntity.class);
        HashSet<String> set = new HashSet<>();
        for (BrandEntity brand : brands) {
            set.add(brand.Initial);
        }
        // sort according to a then b
        for (String initial : set) {
            mInitialList.add(new InitialEntity(initial));
        }
        Collections.sort(mInitialList, new Comparator<InitialEntity>() {
            @Override
            public int compare(InitialEntity lhs, InitialEntity rhs) {
                // String compareTo orders by UTF-16 code unit, so "A" comes before "B" and any
                // uppercase letter comes before a lowercase one.
                return lhs.getInitial().compareTo(rhs.getInitial());
            }
        });
    }

    private void setInitialSelectedAndCheckedPos(int selectedPos, int checkedPos) {
        mInitialSelectedPos = selectedPos;
        mInitialCheckedPos = checkedPos;
        setInitialList();
    }

    private void setInitialSelectedPos(int position) {
        mInitialSelectedPos = position;
        setInitialList();
    }

    private void setInitialList() {
        // The copy is a new list holding the same item objects, so the flags set here also change
        // the entries in mInitialList; the adapter then gets a new list reference.
        ArrayList<InitialEntity> temp = new ArrayList<>(mInitialList);
        for (int i = 0; i < temp.size(); i++) {
            // At most one item is checked and at most one is selected; INVALID_POSITION (-1)
            // matches no index, so it clears the flag on every item.
            if (mInitialCheckedPos == i) {
                temp.get(i).setChecked(true);
            } else {
                temp.get(i).setChecked(false);
            }
            if (mInitialSelectedPos == i) {
                temp.get(i).setSelected(true);
            } else {
                temp.get(i).setSelected(false);
            }
        }
        mInitialAdapter.setListAndNotify(temp);
    }

    private void setBrandSelectedAndCheckedPos(int selectedPos, int checkedPos) {
        mBrandSelectedPos = selectedPos;
        mBrandCheckedPos = checkedPos;
        setBrandList();
    }

    private void setBrandSelectedPos(int position) {
        mBrandSelectedPos = position;
        setBrandList();
    }

    private void setBrandList() {
        // Same scheme as setInitialList, applied to the items in mBrandList.
        ArrayList<SearchBrand> temp = new ArrayList<>(mBrandList);
        for (int i = 0; i < temp.size(); i++) {
            if (mBrandCheckedPos == i) {
                temp.get(i).setChecked(true);
            } else {
                temp.get(i).setChecked(false);
            }
            if (mBrandSelectedPos == i) {
                temp.get(i).setSelected(true);
            } else {
                temp.get(i).setSelected(false);
            }
        }
        mBrandAdapter.setListAndNotify(temp);
    }

    /**
     * True while either pane has a selected position, meaning D-pad focus sits somewhere inside
     * this fragment.
     */
    public boolean hasFocus() {
        return mBrandSelectedPos != AdapterView.INVALID_POSITION
                || mInitialSelectedPos != AdapterView.INVALID_POSITION;
    }
}
