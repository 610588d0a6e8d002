/*
 * Sugar ORM record for table image that holds an image URL template along with car, series,
 * position and price labels, all as strings.
 */
package com.drarono.pricetv.data.entity.db;

import android.text.TextUtils;

import com.orm.SugarRecord;
import com.orm.dsl.Column;
import com.orm.dsl.Table;

@Table(name = "image")
public class ImageEntity extends SugarRecord {
    @Column(name = "image_id")
    public String ImageID;
    @Column(name = "image_url")
    public String ImageUrl;
    @Column(name = "car_id")
    public String CarID;
    @Column(name = "car_name")
    public String carName;
    @Column(name = "serial_id")
    public String serialId;
    @Column(name = "serial_name")
    public String serialName;
    @Column(name = "position_name")
    public String positionName;
    @Column(name = "price_range")
    public String priceRange;

    public String getImageUrl() {
        return ImageUrl;
    }

    /**
     * Replaces every literal {0} with 12. The braces are escaped because replaceAll treats its
     * first argument as a regex. Example: "a/{0}/b.jpg" becomes "a/12/b.jpg". A null or empty URL
     * gives "".
     */
    public String getImageUrlReplaced() {
        return TextUtils.isEmpty(ImageUrl) ? "" : ImageUrl.replaceAll("\\{0\\}", "12");
    }

    /**
     * Prints the eight column fields declared here. Fields inherited from SugarRecord, such as the
     * row id, are left out.
     */
    @Override
    public String toString() {
        return "ImageEntity{" +
                "ImageID='" + ImageID + '\'' +
                ", ImageUrl='" + ImageUrl + '\'' +
                ", CarID='" + CarID + '\'' +
                ", carName='" + carName + '\'' +
                ", serialId='" + serialId + '\'' +
                ", serialName='" + serialName + '\'' +
                ", positionName='" + positionName + '\'' +
                ", priceRange='" + priceRange + '\'' +
                '}';
    }
}
