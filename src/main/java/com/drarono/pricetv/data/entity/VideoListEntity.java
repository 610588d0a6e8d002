/*
 * Response wrapper whose Data holds a table of video records and its integer row count.
 */
package com.drarono.pricetv.data.entity;

import com.drarono.pricetv.base.BaseEntity;
import com.drarono.pricetv.data.entity.db.VideoEntity;

import java.util.List;

public class VideoListEntity extends BaseEntity {
    public DataBean Data;

    public static class DataBean {
        public int rowCount;
        public List<VideoEntity> Table;
    }
}
