package com.drarono.pricetv.manager;

import android.text.TextUtils;

import com.drarono.pricetv.data.entity.db.FavoriteEntity;
import com.drarono.pricetv.data.entity.db.ImageEntity;
import com.drarono.pricetv.data.entity.db.VideoEntity;
import com.drarono.pricetv.utils.ToolBox;

import java.util.List;

/**
 * The type Favorite entity manager.
 *
 * @ClassName: FavoriteEntityManager
 * @Description: TODO(收藏表管理)
 */
public class FavoriteEntityManager {

    /**
     * Is favorite image boolean.
     *
     * @param image the image
     * @return the boolean
     */
    public static boolean isFavoriteImage(ImageEntity image) {
        // Item type 1 marks images and 2 marks videos; these codes must match the item_type
        // filters in ImageEntityManager and VideoDbManager.
        if (image == null || TextUtils.isEmpty(image.ImageID)) {
            return false;
        }
        return isFavoriteItem(1, image.ImageID);
    }

    /**
     * Is favorite video boolean.
     *
     * @param video the video
     * @return the boolean
     */
    public static boolean isFavoriteVideo(VideoEntity video) {
        if (video == null || TextUtils.isEmpty(video.VideoId)) {
            return false;
        }
        return isFavoriteItem(2, video.VideoId);
    }

    /**
     * Favorite image boolean.
     *
     * @param image the image
     * @return the boolean
     */
    public static boolean favoriteImage(ImageEntity image) {
        if (image == null || TextUtils.isEmpty(image.ImageID)) {
            return false;
        }
        // The image row is stored first so the favorites join in
        // ImageEntityManager.findFavoritedImages can find it; its save result is ignored.
        ImageEntityManager.save(image);
        return favoriteItem(1, image.ImageID);
    }


    /**
     * Favorite video boolean.
     *
     * @param video the video entity
     * @return the boolean
     */
    public static boolean favoriteVideo(VideoEntity video) {
        if (video == null || TextUtils.isEmpty(video.VideoId)) {
            return false;
        }
        VideoDbManager.save(video);
        return favoriteItem(2, video.VideoId);
    }

    /**
     * Cancel favorite image boolean.
     *
     * @param image the image
     * @return the boolean
     */
    public static boolean cancelFavoriteImage(ImageEntity image) {
        if (image == null || TextUtils.isEmpty(image.ImageID)) {
            return false;
        }
        return cancelFavoriteItem(1, image.ImageID);
    }

    /**
     * Cancel favorite video boolean.
     *
     * @param video the video
     * @return the boolean
     */
    public static boolean cancelFavoriteVideo(VideoEntity video) {
        if (video == null || TextUtils.isEmpty(video.VideoId)) {
            return false;
        }
        return cancelFavoriteItem(2, video.VideoId);
    }

    private static boolean favoriteItem(int itemType, String itemId) {
        List<FavoriteEntity> savedFavoriteList = findFavoriteById(itemType, itemId);
        if (ToolBox.isCollectionEmpty(savedFavoriteList)) {
            // Adding an existing favorite inserts nothing and reports success, so each (type, id)
            // pair is stored once when added through here.
            return new FavoriteEntity(itemType, itemId).save() > 0;
        } else {
            return true;
        }
    }

    /**
     * Always returns true, whether or not a row existed.
     */
    private static boolean cancelFavoriteItem(int itemType, String itemId) {
        List<FavoriteEntity> savedFavoriteList = findFavoriteById(itemType, itemId);
        if (!ToolBox.isCollectionEmpty(savedFavoriteList)) {
            removeFavoriteItem(itemType, itemId);
        }
        return true;
    }

    private static boolean isFavoriteItem(int itemType, String itemId) {
        return !ToolBox.isCollectionEmpty(findFavoriteById(itemType, itemId));
    }

    private static List<FavoriteEntity> findFavoriteById(int itemType, String itemId) {
        // itemType is passed as a string because the query arguments are strings.
        return FavoriteEntity.find(FavoriteEntity.class, "item_type = ? and item_id = ?", itemType + "", itemId);
    }

    private static void removeFavoriteItem(int itemType, String itemId) {
        FavoriteEntity.deleteAll(FavoriteEntity.class, "item_type = ? and item_id = ?", itemType + "", itemId);
    }
}
