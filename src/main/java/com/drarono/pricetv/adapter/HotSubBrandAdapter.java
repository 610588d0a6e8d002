/*
 * Binds hot sub-brand entries to list rows, showing each cover photo, name and dealer price. The
 * adapter starts with an empty list that is filled later through the base adapter.
 */
package com.drarono.pricetv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.drarono.pricetv.R;
import com.drarono.pricetv.base.BaseLVAdapter;
import com.drarono.pricetv.data.entity.HotSubBrand;
import com.drarono.pricetv.manager.ImageManager;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;

/**
 * Description: 品牌 适配器
 */

public class HotSubBrandAdapter extends BaseLVAdapter<HotSubBrand> {
    public HotSubBrandAdapter(Context context) {
        super(context, R.layout.adapter_hotsubbrand_subbrand, new ArrayList<HotSubBrand>());
    }

    @Override
    protected void convert(ViewHolder helper, HotSubBrand item, int position) {
        ImageView imageView = helper.getView(R.id.hotsubbrand_imgview);
        if (!TextUtils.isEmpty(item.CoverPhoto)) {
            // The cover URL is a template, and its "{0}" placeholder is filled with 6 before
            // loading. An empty cover starts no image load.
            ImageManager.displayImage(item.CoverPhoto.replace("{0}", String.valueOf(6)), imageView);
        }

        helper.setText(R.id.hotsubbrand_name_txt, item.Name)
                .setText(R.id.hotsubbrand_price_txt, item.DealerPrice);
    }
}
