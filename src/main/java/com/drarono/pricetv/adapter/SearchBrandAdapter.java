/*
 * Renders brand names. Each entry carries two flags: a selected entry gets a focus background and
 * blue text, while any other entry has its background cleared and yellow text when checked or
 * white text when not.
 */
package com.drarono.pricetv.adapter;

import android.content.Context;
import android.widget.TextView;

import com.drarono.pricetv.R;
import com.drarono.pricetv.base.BaseLVAdapter;
import com.drarono.pricetv.data.entity.SearchBrand;
import com.drarono.pricetv.utils.ResourceGetter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 品牌
 */

public class SearchBrandAdapter extends BaseLVAdapter<SearchBrand> {

    public SearchBrandAdapter(Context context, ArrayList<SearchBrand> list) {
        super(context, R.layout.adapter_brand, list);
    }

    @Override
    protected void convert(ViewHolder viewHolder, SearchBrand info, int pos) {
        TextView textView = viewHolder.getView(R.id.brand_name);
        textView.setText(info.entity.Name);

        // Selected takes precedence over checked, so a brand that is both shows blue.
        if (info.isSelected()) {
            textView.setBackgroundResource(R.drawable.bg_brand_item_focus);
            textView.setTextColor(ResourceGetter.getColor(R.color.index_text_color_blue));
        } else {
            // The background is reset explicitly so that a reused row view drops an earlier focus
            // background.
            textView.setBackgroundColor(ResourceGetter.getColor(R.color.transparent));
            if (info.isChecked()) {
                textView.setTextColor(ResourceGetter.getColor(R.color.index_text_color_yellow));
            } else {
                textView.setTextColor(ResourceGetter.getColor(R.color.index_text_color_white));
            }
        }
    }

    /**
     * Returns the adapter's own data field rather than a copy, so changes through it affect what
     * the rows show after the next refresh.
     */
    public List<SearchBrand> getList() {
        return mDatas;
    }
}
