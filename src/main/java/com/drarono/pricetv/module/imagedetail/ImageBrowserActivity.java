/*
 * Hosts the picture browser by passing the caller's Intent extras on to an ImageBrowserFragment
 * placed in R.id.container. initIntent reads "from" and "currentPageNumber", and for from = 1 it
 * also reads a serialized ImageBrowserIntentModel. findView then builds the fragment from those
 * three fields, so it needs initData to have run first.
 */
package com.drarono.pricetv.module.imagedetail;

import android.os.Bundle;

import com.drarono.pricetv.R;
import com.drarono.pricetv.base.BaseActivity;

public class ImageBrowserActivity extends BaseActivity {

    private ImageBrowserIntentModel mImageArgument;
    private int from;
    private int pageNum;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment;
    }

    @Override
    protected void initData() {
        initIntent();
    }

    /**
     * Missing extras read as 0, and 0 matches no case. In that case mImageArgument stays null and
     * the fragment receives neither serial nor position.
     */
    private void initIntent() {
        if (getIntent() != null) {
            from = getIntent().getIntExtra("from", 0);
            pageNum = getIntent().getIntExtra("currentPageNumber", 0);
            switch (from) {
                // opened from a serial's detail page
                case 1:
                    if (getIntent().getExtras() != null) {
                        mImageArgument = (ImageBrowserIntentModel) getIntent().getExtras().getSerializable("imageBrowserArgument");
                    }
                    break;
                default:

                    break;
            }
        }

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void findView() {
        // replace swaps out any fragment already in the container rather than stacking a second
        // browser.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, ImageBrowserFragment.getInstance(from,pageNum,mImageArgument))
                .commit();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {

    }


}
