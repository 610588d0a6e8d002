package com.drarono.pricetv.data.retrofit.request;

import com.drarono.pricetv.base.BaseRequest;

/**
 * The type Car image request.
 *
 * @ClassName: CarImageRequest
 * @Description: TODO(车型图片接口)
 */
public class CarImageRequest extends BaseRequest {
   private final static String METHOD_CAR_PICS = "bit.carpics";
    public String pageindex = "1";
    public String pagesize = "60";
    public String positionid;
    public String serialid;
    public String typeid = "1";

    /**
     * Instantiates a new Car image request.
     */
    public CarImageRequest() {
        // Every instance targets this method; paging defaults to page 1 with 60 items per page.
        method = METHOD_CAR_PICS;
    }


}
