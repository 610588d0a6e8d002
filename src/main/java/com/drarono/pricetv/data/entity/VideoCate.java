/*
 * Response wrapper that lists video categories. Each category carries an id, a name and its own
 * list of video records.
 */
package com.drarono.pricetv.data.entity;

import com.drarono.pricetv.base.BaseEntity;
import com.drarono.pricetv.data.entity.db.VideoEntity;

import java.util.List;

public class VideoCate extends BaseEntity{
    public List<DataBean> Data;

    public static class DataBean{
        public String CatId;
        public String CatName;
        public List<VideoEntity> CatList;
    }
}
