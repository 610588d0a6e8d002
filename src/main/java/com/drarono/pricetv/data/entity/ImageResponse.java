/*
 * Response wrapper whose nested private list holds image records, exposed only through
 * getImageList, so callers get a list instead of reaching into Data.
 */
package com.drarono.pricetv.data.entity;

import com.drarono.pricetv.base.BaseEntity;
import com.drarono.pricetv.data.entity.db.ImageEntity;
import com.drarono.pricetv.utils.ToolBox;

import java.util.ArrayList;
import java.util.List;

public class ImageResponse extends BaseEntity {
    public ImageList Data;

    public List<ImageEntity> getImageList() {
        // If Data is null or ToolBox reports pics as empty, a new empty list is returned.
        // Otherwise the list object held in Data is returned itself, so changes to it change the
        // response.
        if (Data == null || ToolBox.isCollectionEmpty(Data.pics)) {
            return new ArrayList<>();
        } else {
            return Data.pics;
        }
    }

    private static class ImageList {
        public List<ImageEntity> pics;
    }
}
