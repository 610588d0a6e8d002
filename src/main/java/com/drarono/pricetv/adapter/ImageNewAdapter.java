/*
 * Binds gallery entries to rows that show a cover image, the image count, the serial name and a
 * short month.day update date.
 */
package com.drarono.pricetv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.pricetv.R;
import com.drarono.pricetv.base.BaseLVAdapter;
import com.drarono.pricetv.data.entity.ImageNewEntity;
import com.drarono.pricetv.manager.ImageManager;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;

public class ImageNewAdapter extends BaseLVAdapter<ImageNewEntity.ImageNew> {

    public ImageNewAdapter(Context context, ArrayList<ImageNewEntity.ImageNew> list) {
        super(context, R.layout.adapter_image_new, list);
    }

    @Override
    protected void convert(ViewHolder viewHolder, ImageNewEntity.ImageNew imageNews, int pos) {
        ImageView newImageIv = viewHolder.getView(R.id.image_new_iv);
        TextView countTv = viewHolder.getView(R.id.image_new_count_tv);
        TextView serialNameTv = viewHolder.getView(R.id.image_new_serialname_tv);
        TextView dateTv = viewHolder.getView(R.id.image_new_date_tv);
        if (!TextUtils.isEmpty(imageNews.CoverImageUrl)) {
            // Fills the "{0}" placeholder in the cover URL template with 3; an empty URL starts no
            // load.
            ImageManager.displayImage(imageNews.CoverImageUrl.replace("{0}", "3"), newImageIv);
        }

        // Reduces LastUpdateTime to month.day. For example, "YYYY-MM-DD hh:mm" is split on the
        // space to give "YYYY-MM-DD", then split on "-" to give "MM.DD". A null time, or a first
        // part with fewer than three dash fields, leaves the date empty, so the row shows only
        // "更新".
        String date = "";
        if (null != imageNews.LastUpdateTime) {
            String[] lastdates = imageNews.LastUpdateTime.split(" ");
            if (!TextUtils.isEmpty(lastdates[0])) {
                String[] dates = lastdates[0].split("-");
                if (dates.length > 2) {
                    String month = dates[1];
                    String day = dates[2];
                    date = month + "." + day;
                }
            }
        }

        // The count comes before the 张 suffix through %s, so any value type prints through its
        // string form.
        countTv.setText(String.format("%s张", imageNews.ImageCount));
        serialNameTv.setText(imageNews.SerialName);
        dateTv.setText(String.format("%s更新", date));
    }
}
