/*
 * Binds VideoEntity items to grid cells of adapter_video_cate_list, showing a resized cover,
 * title, visit count and duration; setAdapterForData swaps the whole backing list and redraws.
 */
package com.drarono.pricetv.module.video.adapter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.pricetv.R;
import com.drarono.pricetv.base.BaseLVAdapter;
import com.drarono.pricetv.data.entity.db.VideoEntity;
import com.drarono.pricetv.manager.ImageManager;
import com.drarono.pricetv.utils.ResourceGetter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

/**
 * 视频列表
 *
 */
public class VideoListGvAdapter extends BaseLVAdapter<VideoEntity> {

    private Activity mActivity;

    public VideoListGvAdapter(Activity mContext, List<VideoEntity> mDatas) {
        super(mContext, R.layout.adapter_video_cate_list, mDatas);
        this.mActivity = mContext;
    }

    /**
     * Assigns the caller's list reference instead of copying it, so later changes the caller makes
     * to that list show up on the next redraw.
     */
    public void setAdapterForData(List<VideoEntity> list){
        mDatas = list;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder viewHolder, VideoEntity video, int position) {
        ImageView coverIv = viewHolder.getView(R.id.video_cover_iv);
        // Builds the size token by formatting video_img_url_format with the video_image_widht
        // dimension in pixels; it replaces the "wapimg-240-0" segment of the link, so links
        // without that segment load unchanged.
        String image_format = String.format(ResourceGetter.getString(R.string.video_img_url_format), ResourceGetter.getDimen(R.dimen.video_image_widht));
        ImageManager.displayImage(video.ImageLink.replace("wapimg-240-0", image_format), coverIv);

        TextView titleTv = viewHolder.getView(R.id.video_title_tv);
        titleTv.setText(video.Title);

        viewHolder.setText(R.id.video_times_tv, video.TotalVisit);
        viewHolder.setText(R.id.video_duration_tv, video.Duration);
    }

}
