/*
 * Maps the car picture position codes 6, 7, 8, 11 and 12 to display names read from string
 * resources, returning an empty string for any other code; ToolBox.getPositionId produces the same
 * codes from text.
 */
package com.drarono.pricetv.utils;

import com.drarono.pricetv.R;

public class CarPictureMappingUtils {

    /**
     * The names are read once when the class initialises, so the application instance must exist
     * before first use and later locale changes are not picked up.
     */
    private static final String PIC_WAIGUAN_TEXT = ResourceGetter.getString(R.string.car_pic_position_6);
    private static final String PIC_NEISHI_TEXT = ResourceGetter.getString(R.string.car_pic_position_7);
    private static final String PIC_KONGJIAN_TEXT = ResourceGetter.getString(R.string.car_pic_position_8);
    private static final String PIC_TUJIE_TEXT = ResourceGetter.getString(R.string.car_pic_position_12);
    private static final String PIC_GUANFANG_TEXT = ResourceGetter.getString(R.string.car_pic_position_11);

    public static String getCarPicturePositionName(int pos){

        String picPositionName;
        switch (pos){
            case 6:
                picPositionName = PIC_WAIGUAN_TEXT;
                break;
            case 7:
                picPositionName = PIC_NEISHI_TEXT;
                break;
            case 8:
                picPositionName = PIC_KONGJIAN_TEXT;
                break;
            case 12:
                picPositionName = PIC_TUJIE_TEXT;
                break;
            case 11:
                picPositionName = PIC_GUANFANG_TEXT;
                break;
            // For example 9 or -1 yields "".
            default:
                picPositionName = "";
                break;
        }
        return picPositionName;
    }

}
