package com.drarono.pricetv.data.retrofit.request;

import com.drarono.pricetv.base.BaseRequest;

/**
 * The type Serial image request.
 *
 * @ClassName: SerialImageRequest
 * @Description: TODO(车系图片接口)
 */
public class SerialImageRequest extends BaseRequest {

    private final static String METHOD_CAR_PICS = "bit.seriesimgcondition";

    public String queryid;

    public String serialid;

    /**
     * Instantiates a new Serial image request.
     */
    public SerialImageRequest() {
        // Every instance targets this method; queryid and serialid stay null until the caller sets
        // them.
        method = METHOD_CAR_PICS;
    }
}
