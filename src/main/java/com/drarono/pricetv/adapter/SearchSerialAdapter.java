/*
 * Lists car serials with their alias name, a cover image and a price line that getPriceTxt derives
 * from the dealer and reference prices. The adapter starts with an empty list.
 */
package com.drarono.pricetv.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.drarono.pricetv.R;
import com.drarono.pricetv.base.BaseLVAdapter;
import com.drarono.pricetv.data.entity.Serial;
import com.drarono.pricetv.manager.ImageManager;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;

public class SearchSerialAdapter extends BaseLVAdapter<Serial> {
    public SearchSerialAdapter(Context context) {
        super(context, R.layout.adapter_serial, new ArrayList<Serial>());
    }

    @Override
    protected void convert(ViewHolder viewHolder, Serial item, int position) {
        viewHolder.setText(R.id.serial_name_txt, item.AliasName);

        String picUrl = item.CoverPhoto;
        if (!TextUtils.isEmpty(picUrl)) {
            // The "{0}" placeholder is filled with 3. An empty URL is passed on unchanged, with
            // empty_image given as both fallback drawables.
            picUrl = item.CoverPhoto.replace("{0}", "3");
        }
        ImageManager.displayImage(picUrl, viewHolder.getView(R.id.serial_imgview), R.drawable.empty_image,
                R.drawable.empty_image);
        viewHolder.setText(R.id.serial_price_txt, getPriceTxt(item));


    }

    /**
     * An empty dealer price gives "". A dealer price containing "-" or "万" has "万-" collapsed, so
     * "10万-15万" becomes "10-15万". If the dealer price is 暂无报价 or 未上市 and a reference price exists
     * without 暂无, the reference is used: "12万-12万" becomes "12万", "8万-9万" becomes "8-9万", and a
     * reference without a dash is shown as is. Any other dealer price is shown unchanged.
     */
    private String getPriceTxt(Serial item) {
        String s;
        if (TextUtils.isEmpty(item.DealerPrice)) {
            s = "";
        } else if (!item.DealerPrice.contains("-") && !item.DealerPrice.contains("万")) {
            // no dealer quote or not yet on sale: fall back to the reference price
            if (("暂无报价".equals(item.DealerPrice) || "未上市".equals(item.DealerPrice))
                    && !TextUtils.isEmpty(item.ReferPrice) && !item.ReferPrice.contains("暂无")) {
                s = item.ReferPrice;
                String[] referArr = s.split("-");
                if (referArr.length > 1) {
                    String min = referArr[0];
                    String max = referArr[1];
                    if (!TextUtils.isEmpty(max) && max.equals(min)) {
                        s = max;
                    } else {
                        s = s.replace("万-", "-");
                    }
                }
            } else {
                s = item.DealerPrice;
            }

        } else {
            s = item.DealerPrice.replace("万-", "-");
        }
        return s;
    }
}
