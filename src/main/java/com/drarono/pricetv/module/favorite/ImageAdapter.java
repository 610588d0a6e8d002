/*
 * Binds favorite image entities to cells of the adapter_fav_image layout. Each cell's R.id.iv
 * image is loaded from the entity's URL through ImageManager, and the owning screen swaps in a
 * fresh list through setAdapterForData.
 */
package com.drarono.pricetv.module.favorite;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.drarono.pricetv.R;
import com.drarono.pricetv.base.BaseLVAdapter;
import com.drarono.pricetv.data.entity.db.ImageEntity;
import com.drarono.pricetv.manager.ImageManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends BaseLVAdapter<ImageEntity> {

    private Context context;

    private int itemLayout;

    public ImageAdapter(Context context, ArrayList<ImageEntity> datas) {
        super(context, R.layout.adapter_fav_image, datas);
    }

    /**
     * Keeps the given list itself as the backing data, not a copy, and redraws the grid.
     */
    public void setAdapterForData(List<ImageEntity> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder viewHolder, ImageEntity item, int position) {

        String url = item.getImageUrl();
        // The holder's view may belong to a recycled row that still shows an earlier image.
        ImageView imageView = viewHolder.getView(R.id.iv);
        // Rows with a null or empty URL skip the image request, and are cleared so that a recycled
        // row shows no other favorite's image.
        if (!TextUtils.isEmpty(url)) {
            ImageManager.displayImage(item.getImageUrl(), imageView);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(imageView);
            imageView.setImageDrawable(null);
        }
    }
}
