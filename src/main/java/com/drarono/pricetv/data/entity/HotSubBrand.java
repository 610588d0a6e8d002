/*
 * Plain holder for one ranked sub-brand row, with every field, including rank and price, kept as a
 * string.
 */
package com.drarono.pricetv.data.entity;

public class HotSubBrand {
    public String Index;
    public String SerialID;
    public String Name;
    public String Picture;
    public String DealerPrice;
    public String Rank;
    public String CoverPhoto;
}
