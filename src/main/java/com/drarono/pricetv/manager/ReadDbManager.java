package com.drarono.pricetv.manager;

import com.drarono.pricetv.data.entity.db.ReadStatus;
import com.drarono.pricetv.data.entity.db.VideoEntity;
import com.drarono.pricetv.utils.ToolBox;

import java.util.List;

/**
 * @ClassName: ReadDbManager
 * @Description: TODO(已读管理)
 */
public class ReadDbManager {
    /**
     * Save.
     *
     * @param readId the read id
     */
    public static void save (String readId) {
        // Saving an id that is already marked read adds nothing, so each readId is stored at most
        // once through here.
        if (ToolBox.isCollectionEmpty(findById(readId))) {
            ReadStatus readStatus = new ReadStatus();
            readStatus.readId = readId;
            ReadStatus.save(readStatus);
        }
    }

    /**
     * Is read boolean.
     *
     * @param readId the read id
     * @return the boolean
     */
    public static boolean isRead (String readId) {
        // True once save has stored this id.
        return !ToolBox.isCollectionEmpty(findById(readId));
    }

    private static List<ReadStatus> findById(String readId) {
        return ReadStatus.find(ReadStatus.class, "read_id = ?", readId);
    }

    private static void removeById(String videoId) {
        VideoEntity.deleteAll(VideoEntity.class, "video_id = ?", videoId);
    }
}
