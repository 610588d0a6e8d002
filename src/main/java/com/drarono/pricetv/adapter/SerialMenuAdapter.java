/*
 * Shows menu entries as text and colors the selected index yellow and every other entry white.
 */
package com.drarono.pricetv.adapter;

import android.content.Context;
import android.widget.TextView;

import com.drarono.pricetv.R;
import com.drarono.pricetv.base.BaseLVAdapter;
import com.drarono.pricetv.utils.ResourceGetter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;

public class SerialMenuAdapter extends BaseLVAdapter<String> {
    /**
     * Starts at 0, so the first entry is highlighted until setSelected is called, and that call
     * then rebinds the rows.
     */
    private int mSelected = 0;

    public SerialMenuAdapter(Context context, ArrayList<String> list) {
        super(context, R.layout.adapter_serial_menu, list);
    }

    public void setSelected(int selected) {
        this.mSelected = selected;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder viewHolder, String s, int i) {
        TextView menuNameTv = viewHolder.getView(R.id.serial_menuname_txt);
        menuNameTv.setText(s);

        if (mSelected == i) {
            menuNameTv.setTextColor(ResourceGetter.getColor(R.color.index_text_color_yellow));
        } else {
            menuNameTv.setTextColor(ResourceGetter.getColor(R.color.white));
        }
    }
}
