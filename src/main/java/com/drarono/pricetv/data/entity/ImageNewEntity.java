/*
 * Response wrapper that holds a list of per-series image summaries, with counts, ids, URLs and
 * times all kept as strings.
 */
package com.drarono.pricetv.data.entity;

import com.drarono.pricetv.base.BaseEntity;

import java.util.ArrayList;

public class ImageNewEntity extends BaseEntity {
    public ArrayList<ImageNew> Data;

    public static class ImageNew {
        public String CoverImageUrl;
        public String ImageCount;
        public String SerialName;
        public String SerialId;
        public String CoverImageId;
        public String LastUpdateTime;
        public String WhiteImageUrl;
    }
}
