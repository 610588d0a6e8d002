/*
 * Pages a list of pictures: each page is a new ImageView filled by ImageManager from the entity's
 * replaced image URL, added to the container, and removed again when the pager drops it.
 */
package com.drarono.pricetv.module.imagedetail;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drarono.pricetv.data.entity.db.ImageEntity;
import com.drarono.pricetv.manager.ImageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One page a picture, each loaded through ImageManager.
 */
public class ImageBrowserAdapter extends PagerAdapter {
    private List<ImageEntity> mImages = new ArrayList<>();

    public ImageBrowserAdapter(int positionId) {
    }

    /**
     * Keeps the given list itself, which must not be null since getCount reads its size.
     */
    public void setImages(List<ImageEntity> images) {
        mImages = images;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        ImageManager.displayImage(mImages.get(position).getImageUrlReplaced(), imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page after setImages, so old
        // pictures do not stay.
        return POSITION_NONE;
    }
}
