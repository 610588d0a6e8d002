/*
 * Holds one date entry: a date type string, an integer date number and a year.
 */
package com.drarono.pricetv.data.entity;

public class HotSubBrandMonth {
    public String DateType;
    public int DateNum;
    public int Year;
}
