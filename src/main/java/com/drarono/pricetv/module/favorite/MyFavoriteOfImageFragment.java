/*
 * Lists favorited images in a grid, read from ImageEntityManager when the fragment is set up and
 * again on every resume. An empty list hides the grid and shows the empty text instead.
 * MyFavoriteActivity moves focus in through setFocusForGridView. A left key press at a position
 * that is a multiple of 3 hands focus back to the activity's titles, and a click on a cell opens
 * ImageBrowserActivity at that position.
 */
package com.drarono.pricetv.module.favorite;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.drarono.pricetv.R;
import com.drarono.pricetv.base.BaseFragment;
import com.drarono.pricetv.data.entity.db.ImageEntity;
import com.drarono.pricetv.manager.ImageEntityManager;
import com.drarono.pricetv.module.imagedetail.ImageBrowserActivity;
import com.drarono.pricetv.utils.DebugLog;
import com.drarono.pricetv.utils.ToolBox;
import com.drarono.pricetv.utils.UMEventUtils;

import java.util.ArrayList;
import java.util.List;

public class MyFavoriteOfImageFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private GridView mGridView;
    private TextView mEmpty;
    private ImageAdapter imageAdapter;

    /**
     * Starts empty so checks made before initData see an empty list. Each query replaces it
     * instead of filling it in place.
     */
    private List<ImageEntity> list = new ArrayList<>();

    public static MyFavoriteOfImageFragment getInstance() {
        MyFavoriteOfImageFragment fragment = new MyFavoriteOfImageFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_favorite_image;
    }

    @Override
    protected void initData() {
        list = ImageEntityManager.findFavoritedImages();
        // The cast needs findFavoritedImages to return an ArrayList; the adapter then holds this
        // same list.
        imageAdapter = new ImageAdapter(getActivity(), (ArrayList<ImageEntity>) list);
    }

    @Override
    protected void findView() {
        mGridView = (GridView) findView(R.id.favorite_gridview);
        mEmpty = (TextView) findView(R.id.empty);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    /**
     * Any non-negative pos posts, 500 ms later, a focus request and, if favorites exist, selection
     * of item 0. The first cell is chosen whatever pos is, and a negative pos does nothing.
     */
    public void setFocusForGridView(int pos) {
        if (pos >= 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mGridView.requestFocus();
                    if (!ToolBox.isCollectionEmpty(list)) {
                        mGridView.setSelection(0);
                    }
                }
            }, 500);
        }
    }

    /**
     * Last grid position reported by the selection listener and read by the key listener; it is 0
     * until a selection event arrives.
     */
    private int selected;

    @Override
    protected void initListeners() {
        mGridView.setOnItemClickListener(this);
        mGridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selected = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mGridView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                DebugLog.i("keyCode = " + keyCode);
                boolean ret = false;
                // Only positions 0, 3, 6 and so on react: a left press there returns focus to the
                // activity's title and is consumed. For selected 4, 4 % 3 is 1, no case matches,
                // and the grid moves left by itself.
                switch (selected % 3) {
                    case 0:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                //是MyFavoriteActivity
                                if (mContext instanceof MyFavoriteActivity) {
                                    ((MyFavoriteActivity) mContext).setCurrentSelectSubCatgViewFocus();
                                }
                                ret = true;
                            }
                        }
                        break;
                }

                return ret;
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Queried again on each resume so changes to the favorites show on return, and the adapter
        // gets the new list.
        list = ImageEntityManager.findFavoritedImages();

        if (!ToolBox.isCollectionEmpty(list)) {
            mEmpty.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);
            imageAdapter.setAdapterForData(list);
        } else {
            mEmpty.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData() {
        // The adapter is attached only if favorites exist at load time; onResume later only swaps
        // its data.
        if (!ToolBox.isCollectionEmpty(list)) {
            mGridView.setAdapter(imageAdapter);
        } else {
            mEmpty.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageEntity imageEntity = (ImageEntity) parent.getAdapter().getItem(position);
        if (imageEntity != null) {
            UMEventUtils.onEvent("Collection_PhotoCardClicked");
            Intent intent = new Intent(mContext, ImageBrowserActivity.class);
            // The browser gets a source value of 2 and the clicked position as its start page; the
            // image list itself is not passed.
            intent.putExtra("from", 2);
            intent.putExtra("currentPageNumber", position);
            startActivity(intent);
        }
    }
}
