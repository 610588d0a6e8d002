/*
 * Response wrapper whose Data holds a row count and a table of video records.
 */
package com.drarono.pricetv.data.entity;

import com.drarono.pricetv.base.BaseEntity;
import com.drarono.pricetv.data.entity.db.VideoEntity;

import java.util.ArrayList;

public class SerialVideoListEntity extends BaseEntity{
    public SerialVideo Data;

    public static class SerialVideo{
        /**
         * The row count is a string here, while VideoListEntity keeps it as an int.
         */
        public String rowCount;
        public ArrayList<VideoEntity> Table;
    }
}
