/*
 * Shows level labels as text and colors one selected position yellow and every other row white.
 */
package com.drarono.pricetv.adapter;

import android.content.Context;
import android.widget.TextView;

import com.drarono.pricetv.R;
import com.drarono.pricetv.base.BaseLVAdapter;
import com.drarono.pricetv.utils.ResourceGetter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

/**
 * Description: 品牌 适配器
 */

public class HotSubBrandLevelAdapter extends BaseLVAdapter<String> {
    /**
     * Index of the highlighted row. It defaults to 0, so the first row is highlighted before any
     * setSelected call, and a value outside the list highlights nothing.
     */
    private int mSelected;

    public HotSubBrandLevelAdapter(Context context, List<String> data) {
        super(context, R.layout.adapter_hotsubbrand_level, data);
    }

    public void setSelected(int selected) {
        this.mSelected = selected;
        // Rebinds the visible rows so the old highlight is cleared and the new one is drawn.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder helper, String item, int position) {
        helper.setText(R.id.hotsubbrand_level_txt, item);
        TextView txtView = helper.getView(R.id.hotsubbrand_level_txt);
        if (mSelected == position) {
            txtView.setTextColor(ResourceGetter.getColor(R.color.index_text_color_yellow));
        } else {
            txtView.setTextColor(ResourceGetter.getColor(R.color.white));
        }
    }
}
