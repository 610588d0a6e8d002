/*
 * Lists initial letters for filtering. A selected letter gets a focus background and blue text;
 * otherwise the background is cleared and the text is yellow when checked and white when not.
 */
package com.drarono.pricetv.adapter;

import android.content.Context;
import android.widget.TextView;

import com.drarono.pricetv.R;
import com.drarono.pricetv.base.BaseLVAdapter;
import com.drarono.pricetv.data.entity.InitialEntity;
import com.drarono.pricetv.utils.ResourceGetter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;

/**
 * Description: 首字母
 */

public class SearchInitialAdapter extends BaseLVAdapter<InitialEntity> {
    public SearchInitialAdapter(Context context, ArrayList<InitialEntity> list) {
        super(context, R.layout.adapter_initial, list);
    }

    @Override
    protected void convert(ViewHolder viewHolder, InitialEntity info, int pos) {
        viewHolder.setText(R.id.initial_name, info.getInitial());
        TextView textView = viewHolder.getView(R.id.initial_name);
        // Selected is tested before checked, so a letter that is both is drawn as selected.
        if (info.isSelected()) {
            textView.setBackgroundResource(R.drawable.bg_initial_btn_focus);
            textView.setTextColor(ResourceGetter.getColor(R.color.index_text_color_blue));
        } else {
            // Clearing the background explicitly keeps a reused row from carrying over the focus
            // drawable.
            textView.setBackgroundColor(ResourceGetter.getColor(R.color.transparent));
            if (info.isChecked()) {
                textView.setTextColor(ResourceGetter.getColor(R.color.index_text_color_yellow));
            } else {
                textView.setTextColor(ResourceGetter.getColor(R.color.index_text_color_white));
            }
        }
    }
}
