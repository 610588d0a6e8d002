package com.drarono.pricetv.manager;

import com.drarono.pricetv.data.entity.ImageBrowserVO;
import com.drarono.pricetv.data.entity.db.CarTypeEntity;
import com.drarono.pricetv.data.entity.db.SerialEntity;
import com.drarono.pricetv.utils.ToolBox;

import java.util.List;

/**
 * @ClassName: CarTypeEntityManager
 * @Description: TODO(数据库车型类)
 */
public class CarTypeEntityManager {

    /**
     * Gets serial by id.
     *
     * @param serialId the serial id
     * @return the serial by id
     */
    public static SerialEntity getSerialById(String serialId) {
        // Never returns null: with no matching row an empty SerialEntity comes back, and with
        // several rows only the first.
        List<SerialEntity> list = SerialEntity.find(SerialEntity.class, "serial_id = ?", serialId);
        if (ToolBox.isCollectionEmpty(list)) {
            return new SerialEntity();
        } else {
            return list.get(0);
        }
    }

    /**
     * Gets car by id.
     *
     * @param carId the car id
     * @return the car by id
     */
    public static CarTypeEntity getCarById(String carId) {
        // Same rule as getSerialById: an empty CarTypeEntity when cartypeid has no match.
        List<CarTypeEntity> list = CarTypeEntity.find(CarTypeEntity.class, "cartypeid = ?", carId);
        if (ToolBox.isCollectionEmpty(list)) {
            return new CarTypeEntity();
        } else {
            return list.get(0);
        }
    }

    /**
     * Gets car image.
     *
     * @param serialId   the serial id
     * @param carId      the car id
     * @param positionId the position id
     * @return the car image
     */
    public static ImageBrowserVO getCarImage(String serialId, String carId, String positionId) {
        // Both lookups always yield an entity, so ImageBrowserVO gets non-null arguments even for
        // unknown ids.
        SerialEntity serialEntity = getSerialById(serialId);
        CarTypeEntity carTypeEntity = getCarById(carId);
        return new ImageBrowserVO(serialEntity, carTypeEntity, positionId);
    }
}
