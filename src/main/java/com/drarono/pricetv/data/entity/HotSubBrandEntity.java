/*
 * Response wrapper that adds a count, kept as text, and a list of sub-brand rows to BaseEntity.
 */
package com.drarono.pricetv.data.entity;

import com.drarono.pricetv.base.BaseEntity;

import java.util.ArrayList;

public class HotSubBrandEntity extends BaseEntity {
    public String Count;
    public ArrayList<HotSubBrand> Data;
}
