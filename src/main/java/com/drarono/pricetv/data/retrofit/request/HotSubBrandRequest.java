/*
 * Holds paging, year, month, city and level-spelling parameters; paging starts at page 1 with 21
 * items per page, and the city id starts at 0.
 */
package com.drarono.pricetv.data.retrofit.request;

import com.drarono.pricetv.base.BaseRequest;

import java.io.Serializable;

public class HotSubBrandRequest extends BaseRequest implements Serializable {

    public int pageIndex = 1;
    public int pageSize = 21;

    public int year;
    public int month;
    public int cityid=0;
    public String levelspell;
}
