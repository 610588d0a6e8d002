/*
 * Shows the user's favorites as two tabs, videos and images, picked with two title TextViews on a
 * D-pad screen. A click on a title removes the fragment on show, puts the chosen one into
 * favorite_content_container, tints that title yellow and the other white, and asks that tab's
 * grid for focus. D-pad right on a title moves focus into a grid, and each fragment's left key
 * calls setCurrentSelectSubCatgViewFocus to send focus back. mTilteSelected records the active
 * tab, starting with videos, and lets a click on the tab already shown skip reloading it.
 */
package com.drarono.pricetv.module.favorite;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.drarono.pricetv.R;
import com.drarono.pricetv.base.BaseActivity;
import com.drarono.pricetv.manager.ImageEntityManager;
import com.drarono.pricetv.manager.VideoDbManager;
import com.drarono.pricetv.utils.ResourceGetter;
import com.drarono.pricetv.utils.UMEventUtils;

public class MyFavoriteActivity extends BaseActivity implements View.OnClickListener {

    private MyFavoriteOfImageFragment imageFragment;
    private MyFavoriteOfVideoFragment videoFragment;
    private Fragment mCurrentFragment;

    private TextView mImageTextView;
    private TextView mVideoTextView;

    /**
     * Fragment tags passed to showFragment and compared by the title key listeners against
     * mCurrentFragment's tag.
     */
    private String VIDEO = "video";
    private String IMAGE = "image";

    /**
     * Values for mTilteSelected and the focus arguments; setTextFocus treats any value other than
     * VIDEO_FOCUS as the image title.
     */
    private final static int VIDEO_FOCUS = 1;
    private final static int PIC_FOCUS = 2;

    private int mTilteSelected = VIDEO_FOCUS;

    private int mSelected = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_favorite;
    }

    @Override
    protected void initData() {
        imageFragment = MyFavoriteOfImageFragment.getInstance();
        videoFragment = MyFavoriteOfVideoFragment.getInstance();
    }

    @Override
    protected void findView() {
        mImageTextView = (TextView) findView(R.id.image);
        mVideoTextView = (TextView) findView(R.id.fav);

        mImageTextView.setTag("图片");
        mVideoTextView.setTag("视频");

        // Starts with the video title highlighted and focused, matching the video fragment shown
        // in initViews and the start value of mTilteSelected.
        setTextFocus(VIDEO_FOCUS);
        // The fragment posts this grid focus request with a 500 ms delay rather than running it
        // now.
        videoFragment.setFocusForGridView(0);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        showFragment(videoFragment, VIDEO);
    }

    @Override
    protected void initListeners() {
        mImageTextView.setOnClickListener(this);
        mVideoTextView.setOnClickListener(this);
        mImageTextView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean ret = false;
                // Only the key-down of D-pad right is consumed; every other key returns false and
                // keeps its default handling, such as clicks.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // If the image tab is showing, the title focus is re-applied first and the
                    // image grid is then asked for focus; otherwise the video grid, the one on
                    // screen, gets it.
                    if (mCurrentFragment.getTag().equals(IMAGE)) {
                        setCurrentSelectSubCatgViewFocus();
                        imageFragment.setFocusForGridView(0);
                    } else {
                        videoFragment.setFocusForGridView(0);
                    }
                    ret = true;
                }
                return ret;
            }
        });
        mVideoTextView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean ret = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (mCurrentFragment.getTag().equals(VIDEO)) {
                        setCurrentSelectSubCatgViewFocus();
                        videoFragment.setFocusForGridView(0);
                    } else {
                        imageFragment.setFocusForGridView(0);
                    }
                    ret = true;
                }
                return ret;
            }
        });
    }

    @Override
    protected void loadData() {

    }

    /**
     * 显示fragment
     *
     * @param fragment 要显示的fragment
     */
    public void showFragment(Fragment fragment, String tag) {
        // The previous fragment is taken out with remove, in its own transaction, before the new
        // one is committed.
        hideFragment();
        mCurrentFragment = fragment;
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        // The tag given here is what the title key listeners compare against. Replacing drops the
        // copy that a recreated screen restores.
        if (!fragment.isAdded()) {
            mTransaction.replace(R.id.favorite_content_container, fragment, tag).commit();
        } else {
            mTransaction.show(fragment).commit();
        }
    }

    /**
     * 隐藏fragment
     */
    public void hideFragment() {
        // Does nothing before the first fragment is shown, while mCurrentFragment is still null.
        if (mCurrentFragment != null) {
            FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
            mTransaction.remove(mCurrentFragment).commit();
        }
    }


    /**
     * Makes a title the active tab: setTextFocus recolors and focuses it, mTilteSelected records
     * it, and mSelected is reset to 0.
     */
    private void setTitleFocus(int focus) {
        mSelected = 0;
        setTextFocus(focus);
        mTilteSelected = focus;
    }

    private void setTextFocus(int focus) {
        if (focus == VIDEO_FOCUS) {
            mVideoTextView.setTextColor(ResourceGetter.getColor(R.color.index_text_color_yellow));
            mImageTextView.setTextColor(ResourceGetter.getColor(R.color.white));
            mVideoTextView.requestFocus();
        } else {
            mVideoTextView.setTextColor(ResourceGetter.getColor(R.color.white));
            mImageTextView.setTextColor(ResourceGetter.getColor(R.color.index_text_color_yellow));
            mImageTextView.requestFocus();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //图片
            case R.id.image:
                // A click on the title of the tab already showing skips showFragment but still
                // refocuses the title now and the grid 500 ms later.
                if (mTilteSelected != PIC_FOCUS) {
                    showFragment(imageFragment, IMAGE);
                }
                setTitleFocus(PIC_FOCUS);

                imageFragment.setFocusForGridView(0);
                // The Collection_SegmentViewed analytics event is logged on every click, even when
                // the tab does not change.
                UMEventUtils.onEvent("Collection_SegmentViewed", "Classify", "相关图片");
                break;
            //视频
            case R.id.fav:
                if (mTilteSelected != VIDEO_FOCUS) {
                    showFragment(videoFragment, VIDEO);
                }
                setTitleFocus(VIDEO_FOCUS);

                videoFragment.setFocusForGridView(0);
                UMEventUtils.onEvent("Collection_SegmentViewed", "Classify", "相关视频");
                break;
            default:
                break;
        }
    }

    /**
     * The fragments call this when left is pressed at positions 0, 3, 6 and so on, so focus leaves
     * the grid for the active title. With mTilteSelected at one of its two defined values, exactly
     * one branch runs.
     */
    public void setCurrentSelectSubCatgViewFocus() {
        if (mTilteSelected == VIDEO_FOCUS) {
            setTitleFocus(VIDEO_FOCUS);
        } else if (mTilteSelected == PIC_FOCUS) {
            setTitleFocus(PIC_FOCUS);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the shown tab has no favorites, the fragment hides its grid, so focus is put back
        // on that tab's title instead.
        if ((mTilteSelected == PIC_FOCUS) && (ImageEntityManager.findFavoritedImages().size() == 0)) {
            setTitleFocus(PIC_FOCUS);
        } else if ((mTilteSelected == VIDEO_FOCUS) && (VideoDbManager.findALLFavoritedList().size() == 0)) {
            setTitleFocus(VIDEO_FOCUS);
        }
    }
}
