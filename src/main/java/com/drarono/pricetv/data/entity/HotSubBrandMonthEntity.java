/*
 * Response wrapper that carries a list of date entries on top of BaseEntity.
 */
package com.drarono.pricetv.data.entity;

import com.drarono.pricetv.base.BaseEntity;

import java.util.ArrayList;

public class HotSubBrandMonthEntity extends BaseEntity{
    public ArrayList<HotSubBrandMonth> Data;
}
