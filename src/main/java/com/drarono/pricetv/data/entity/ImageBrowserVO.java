/*
 * Builds display strings for an image browser from a series record, a car type record and a
 * position id. Each public getter tolerates a null record or a null field by falling back to an
 * empty string, so callers can join the results without their own checks. getCarName joins the
 * year label, the series alias and the car name, and getPositionName turns the position id into a
 * name through CarPictureMappingUtils.
 */
package com.drarono.pricetv.data.entity;

import android.text.TextUtils;

import com.drarono.pricetv.R;
import com.drarono.pricetv.data.entity.db.CarTypeEntity;
import com.drarono.pricetv.data.entity.db.SerialEntity;
import com.drarono.pricetv.utils.CarPictureMappingUtils;
import com.drarono.pricetv.utils.NumberFormatUtils;
import com.drarono.pricetv.utils.ResourceGetter;

public class ImageBrowserVO {
    private SerialEntity serial;
    private CarTypeEntity carType;
    private String positionId;

    public ImageBrowserVO(SerialEntity serialEntity, CarTypeEntity carTypeEntity, String positionId) {
        this.carType = carTypeEntity;
        this.serial = serialEntity;
        this.positionId = positionId;
    }

    public ImageBrowserVO(SerialEntity serialEntity, CarTypeEntity carTypeEntity) {
        this.carType = carTypeEntity;
        this.serial = serialEntity;
        // The two-argument form sets the position to "0", which getPositionName passes through
        // NumberFormatUtils.getInt.
        this.positionId = "0";
    }

    public String getSerialName() {
        if (serial == null) {
            return "";
        }
        return nvl(serial.AliasName);
    }

    public String getPositionName() {
        return CarPictureMappingUtils.getCarPicturePositionName(NumberFormatUtils.getInt(positionId));
    }

    public String getCarName() {
        // Example: year "2020", alias "A" and name "B" give "2020" plus the year suffix, then "
        // A", then "B". No space is added between alias and name, and when the year part is empty
        // the result starts with a space.
        return getCarYearType() + " " + getSerialName() + nvl(getCarNameOnly());
    }

    private String getCarYearType() {
        // The year suffix resource is appended only when the year text is non-empty. With a null
        // carType or an empty year, the whole part is "".
        return carType != null && !TextUtils.isEmpty(carType.Car_YearType) ? nvl(carType.Car_YearType) + ResourceGetter.getString(R.string.car_year_type) : "";
    }

    private String getCarNameOnly() {
        if (carType == null) {
            return "";
        }
        return nvl(carType.Car_Name);
    }

    public String getCarPrice() {
        if (serial == null) {
            return "";
        }
        return nvl(serial.DealerPrice);
    }

    /**
     * Maps null to ""; any non-null value, including an empty string, is returned unchanged.
     */
    private String nvl(String s) {
        return s == null ? "" : s;
    }
}
