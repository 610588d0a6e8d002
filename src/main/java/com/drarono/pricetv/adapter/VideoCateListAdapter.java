/*
 * Binds video entries to recycler items that show a cover image, title, visit count and duration.
 * It also attaches a key listener to each item. Items at positions divisible by 3 consume the
 * DPAD_LEFT key-down event, so the default left focus move never runs from them. All other items
 * pass every key on.
 */
package com.drarono.pricetv.adapter;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.drarono.pricetv.R;
import com.drarono.pricetv.base.BaseRVAdapter;
import com.drarono.pricetv.data.entity.db.VideoEntity;
import com.drarono.pricetv.manager.ImageManager;
import com.drarono.pricetv.module.video.activity.VideoCategoryActivity;
import com.drarono.pricetv.utils.ResourceGetter;

import java.util.List;

/**
 * Description: 频道列表
 */

public class VideoCateListAdapter extends BaseRVAdapter<VideoEntity> {
    private Activity mActivity;

    public VideoCateListAdapter(Activity activity, List<VideoEntity> data) {
        super(R.layout.adapter_video_cate_list, data);
        this.mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoEntity item) {

        ImageView coverIv = helper.getView(R.id.video_cover_iv);
        // Builds a size segment by formatting the video_img_url_format string with the
        // video_image_widht dimension, then swaps it in for "wapimg-240-0" in the link. A link
        // without that text loads unchanged.
        String image_format = String.format(ResourceGetter.getString(R.string.video_img_url_format), ResourceGetter.getDimen(R.dimen.video_image_widht));
        ImageManager.displayImage(item.ImageLink.replace("wapimg-240-0", image_format), coverIv);

        helper.setText(R.id.video_title_tv, item.Title);

        helper.setText(R.id.video_times_tv, item.TotalVisit);
        helper.setText(R.id.video_duration_tv, item.Duration);

        // getAdapterPosition returns -1 for a holder without a position, and -1 % 3 is -1, so such
        // an item takes the pass-through branch.
        int position = helper.getAdapterPosition();
        View convertView = helper.getView(R.id.categoryListItemMetroView);
        // items in the first column consume the DPAD_LEFT key press
        if (position % 3 == 0) {
            convertView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean flag = false;
                    // Only ACTION_DOWN is examined, so the matching key-up event returns false.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                if (mActivity instanceof VideoCategoryActivity) {
                                }

                                flag = true;
                                break;
                        }
                    }
                    return flag;
                }
            });
        } else {
            // Item views are recycled, so this branch must replace the listener. Without it, a
            // view that once held a first-column item would keep swallowing DPAD_LEFT.
            convertView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    return false;
                }
            });
        }
    }
}
