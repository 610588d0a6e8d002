package com.drarono.pricetv.data.retrofit.request;

import com.drarono.pricetv.base.BaseRequest;

/**
 * The type Video request.
 *
 * @ClassName: VideoRequest
 * @Description: TODO(车系视频接口 整车视频，车系视频)
 */
public class VideoRequest extends BaseRequest {
    public String catid;
    public String catids;
    public String serialid;
    public String cate;
    public int pageindex = 1;
    public int pagesize = 21;

    /**
     * Left null here; paging defaults to page 1 with 21 items.
     */
    public String method;
}
