/*
 * Carries a city id, defaulting to 0, and a level spelling as request parameters.
 */
package com.drarono.pricetv.data.retrofit.request;

import com.drarono.pricetv.base.BaseRequest;

import java.io.Serializable;

public class HotSubBrandMonthRequest extends BaseRequest implements Serializable {

    public int cityid=0;
    public String levelspell;
}
