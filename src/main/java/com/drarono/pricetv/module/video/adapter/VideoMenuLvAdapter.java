/*
 * Renders the left-hand category menu as plain text rows, coloring the row at selectedPos yellow
 * and every other row white; setSelectPos moves the highlight and triggers a redraw.
 */
package com.drarono.pricetv.module.video.adapter;

import android.content.Context;
import android.widget.TextView;

import com.drarono.pricetv.R;
import com.drarono.pricetv.base.BaseLVAdapter;
import com.drarono.pricetv.utils.ResourceGetter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

/**
 * 视频分类 左侧列表
 *
 */
public class VideoMenuLvAdapter extends BaseLVAdapter<String> {

    /**
     * Starts at 0, so the first row is highlighted before any selection is made.
     */
    private int selectedPos=0;

    public VideoMenuLvAdapter(Context mContext, List<String> mDatas) {
        super(mContext, R.layout.adapter_video_cate_menu, mDatas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, String name, int position) {
        TextView menuTv = viewHolder.getView(R.id.video_menu_tv);
        menuTv.setText(name);
        // Both branches set a color because recycled row views keep the color of the position they
        // last showed.
        if(selectedPos==position){
            menuTv.setTextColor(ResourceGetter.getColor(R.color.index_text_color_yellow));
        }else{
            menuTv.setTextColor(ResourceGetter.getColor(R.color.white));
        }
    }

    public void setSelectPos(int pos){
        selectedPos=pos;
        notifyDataSetChanged();
    }

}
