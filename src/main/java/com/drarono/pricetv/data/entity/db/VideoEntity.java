/*
 * Sugar ORM record for table video that also implements Serializable, so instances can go through
 * Java serialization. All fields except RelativeVideoId are strings.
 */
package com.drarono.pricetv.data.entity.db;

import com.orm.SugarRecord;
import com.orm.dsl.Column;
import com.orm.dsl.Table;

import java.io.Serializable;

@Table(name = "video")
public class VideoEntity extends SugarRecord implements Serializable {
    public String Row;
    public String Title;
    /**
     * VideoId is the only field with an explicit column name; every other field uses Sugar's
     * default naming.
     */
    @Column(name = "video_id")
    public String VideoId;
    public String VideoUnique;
    public String LetvVideoId;
    /**
     * Declared as Object, so its runtime type depends on how the record was filled. Java
     * serialization succeeds only if that value is itself Serializable.
     */
    public Object RelativeVideoId;
    public String ImageLink;
    public String Duration;
    public String CreatedOn;
    public String TotalVisit;
    public String Author;
    public String Summary;
    public String PlayLink;// 视频播放链接
    public String SwfLink;
    public String Mp4Link;
    public String CategoryName;
    public String CategoryId;// 所属栏目id
    public String PublishTime;
}
