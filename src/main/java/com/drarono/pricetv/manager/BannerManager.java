/*
 * Fills a ConvenientBanner with VideoEntity pages that auto-turn every 5000 ms and shows a two-dot
 * page indicator aligned to the parent's right. Each page is built by a private holder. The holder
 * inflates the item layout and keeps its image and text views in fields. On each update it loads
 * the entry's ImageLink into the image, using one fallback drawable both while loading and on
 * failure, and sets the entry's Title as the text.
 */
package com.drarono.pricetv.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.drarono.pricetv.R;
import com.drarono.pricetv.data.entity.db.VideoEntity;

import java.util.List;

/**
 * @ClassName: BannerManager
 * @Description: TODO(首页banner管理)
 */
public class BannerManager {

    /**
     * Show banner.
     *
     * @param mBanner      the m banner
     * @param bannerImages the banner images
     */
    public static void showBanner(ConvenientBanner mBanner, List<VideoEntity> bannerImages) {
        //设置自动翻页的时间间隔
        mBanner.startTurning(5000);
        //网络加载图片例子
        mBanner.setPages(new CBViewHolderCreator<BannerImageHolder>() {
            // Returns a new holder on every call, so no two pages share the holder's view fields.
            @Override
            public BannerImageHolder createHolder() {
                return new BannerImageHolder();
            }
        }, bannerImages)

                .setPageIndicator(new int[]{R.drawable.jiaodian_nor, R.drawable.jiaodian_press})//设置两个点图片作为翻页指示器
               .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
        ;
    }


    private static class BannerImageHolder implements Holder<VideoEntity> {
        private ImageView  imageView;
        private Context mContext;
        private TextView textView;

        @Override
        public View createView(Context context) {
            mContext = context;
            View holderView = LayoutInflater.from(mContext).inflate(R.layout.main_image_item, null);
            imageView = (ImageView) holderView.findViewById(R.id.image);
            textView = (TextView) holderView.findViewById(R.id.txt);
            return holderView;
        }

        /**
         * Relies on createView having run first, since that call fills the imageView and textView
         * fields used here.
         */
        @Override
        public void UpdateUI(Context context, int position, VideoEntity data) {
            ImageManager.displayImage(data.ImageLink, imageView, R.drawable.main_lunbotu_fail_bg, R.drawable.main_lunbotu_fail_bg);
            textView.setText(data.Title);
        }
    }
}
