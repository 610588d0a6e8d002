/*
 * Stores ImageEntity rows keyed by ImageID, replacing any existing row on save, and reads back the
 * images that have a favorite entry.
 */
package com.drarono.pricetv.manager;

import com.drarono.pricetv.data.entity.db.ImageEntity;
import com.drarono.pricetv.utils.ToolBox;

import java.util.List;

/**
 * @ClassName: ImageEntityManager
 * @Description: TODO(图片表管理)
 */
public class ImageEntityManager {


    /**
     * Save.
     *
     * @param imageEntity the image entity
     * @return the boolean
     */
    public static boolean save(ImageEntity imageEntity) {
        boolean result = false;
        // A null entity returns false without touching the table.
        if (imageEntity != null) {
            List<ImageEntity> list = findImageById(imageEntity.ImageID);
            // Deleting the existing row first makes repeated saves replace the image rather than
            // duplicate it.
            if (!ToolBox.isCollectionEmpty(list)) {
                removeImageById(imageEntity.ImageID);
            }
            // The result is true only when the save returns a positive value.
            if (ImageEntity.save(imageEntity) > 0) {
                result = true;
            }
        }
        return result;
    }


    private static List<ImageEntity> findImageById(String imageId) {
        return ImageEntity.find(ImageEntity.class, "image_id = ?", imageId);
    }

    private static void removeImageById(String imageId) {
        ImageEntity.deleteAll(ImageEntity.class, "image_id = ?", imageId);
    }


    /**
     * Find favorited image list list.
     *
     * @return the list
     */
    public static List<ImageEntity> findFavoritedImages() {
        // Item type 1 marks image favorites; the rows are ordered by favorite row id, highest
        // first.
        return ImageEntity.findWithQuery(ImageEntity.class, "select a.* from image a, favorite b where a" +
                ".image_id = b.item_id and b.item_type = ? order by b.id desc", "1");
    }
}
