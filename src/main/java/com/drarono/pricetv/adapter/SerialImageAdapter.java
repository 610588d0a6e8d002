/*
 * Shows one image per row for image entities. Each URL is loaded after its "{0}" placeholder is
 * filled with 8, and a row with an empty URL starts no load.
 */
package com.drarono.pricetv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.drarono.pricetv.R;
import com.drarono.pricetv.base.BaseLVAdapter;
import com.drarono.pricetv.data.entity.db.ImageEntity;
import com.drarono.pricetv.manager.ImageManager;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class SerialImageAdapter extends BaseLVAdapter<ImageEntity> {

    private Context mContext;

    public SerialImageAdapter(Context context, List<ImageEntity> data) {
        super(context, R.layout.adapter_serial_image, data);
        this.mContext = context;
    }

    @Override
    protected void convert(ViewHolder viewHolder, ImageEntity item, int position) {

        if (!TextUtils.isEmpty(item.getImageUrl())) {
            String img = item.getImageUrl().replace("{0}", "8");
            ImageManager.displayImage(img, viewHolder.getView(R.id.serial_img_iv));
        }

        RelativeLayout view = viewHolder.getView(R.id.serial_img_ll);
    }
}
