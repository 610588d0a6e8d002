/*
 * Keeps one VideoEntity row per VideoId by deleting any match before saving, and lists favorited
 * videos by joining the video and favorite tables.
 */
package com.drarono.pricetv.manager;

import com.drarono.pricetv.data.entity.db.VideoEntity;
import com.drarono.pricetv.utils.ToolBox;

import java.util.List;

/**
 * @ClassName: VideoDbManager
 * @Description: TODO(视频db管理)
 */
public class VideoDbManager {

    /**
     * Save boolean.
     *
     * @param videoEntity the video entity
     * @return the boolean
     */
    public static boolean save(VideoEntity videoEntity) {
        boolean result = false;
        // A null entity returns false and writes nothing.
        if (videoEntity != null) {
            List<VideoEntity> list = findById(videoEntity.VideoId);
            if (!ToolBox.isCollectionEmpty(list)) {
                removeById(videoEntity.VideoId);
            }
            // The result is true only when the save returns a positive value.
            if (VideoEntity.save(videoEntity) > 0) {
                result = true;
            }
        }
        return result;
    }


    private static List<VideoEntity> findById(String videoId) {
        return VideoEntity.find(VideoEntity.class, "video_id = ?", videoId);
    }

    private static void removeById(String videoId) {
        VideoEntity.deleteAll(VideoEntity.class, "video_id = ?", videoId);
    }


    /**
     * Find all favorited list list.
     *
     * @return the list
     */
    public static List<VideoEntity> findALLFavoritedList() {
        // Item type 2 marks video favorites; the rows are ordered by favorite row id, highest
        // first.
        String sql = "select a.* from video a, favorite b where a.video_id = b.item_id and b.item_type = ? order by b.id desc";
        return VideoEntity.findWithQuery(VideoEntity.class, sql, "2");
    }
}
