package com.drarono.pricetv.data.retrofit.request;

import com.drarono.pricetv.base.BaseRequest;

/**
 * The type Serial video request.
 *
 * @ClassName: SerialVideoRequest
 * @Description: TODO(秀场视频接口)
 */
public class SerialVideoRequest extends BaseRequest {

    public String cate;
    public String serialId;
    /**
     * Initialized at declaration, so every instance starts with this method value.
     */
    public String method = "bit.videocatlist";
}
