package com.drarono.pricetv.data.retrofit.request;

import com.drarono.pricetv.base.BaseRequest;

/**
 * The type New image request.
 *
 * @ClassName: NewImageRequest
 * @Description: TODO(车型图片接口)
 */
public class NewImageRequest extends BaseRequest {

    private final static String METHOD_CAR_PICS = "bit.newserialpic";

    public int size;

    /**
     * Instantiates a new New image request.
     */
    public NewImageRequest() {
        // Every instance targets this method; size stays 0 until the caller sets it.
        method = METHOD_CAR_PICS;
    }


}
