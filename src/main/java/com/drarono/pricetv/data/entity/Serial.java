/*
 * Flat holder for one series' detail data: names and spelling, spec texts, traffic and review
 * counts, performance figures, prices and six integer image counts. Fields mix int, double and
 * String, so the same kind of value may need parsing in one place but not in another.
 */
package com.drarono.pricetv.data.entity;

public class Serial {
    public int ForumID;
    public int SerialID;
    public String Picture;
    public String ShowName;
    public String CoverPhoto;
    public String Level;
    public String Country;
    public String Displacement;
    public String Transmission;
    public String OfficialFuel;
    public String SummaryFuel;
    public String Name;
    public String AliasName;
    public String FullSpelling;
    public String Initial;
    public int PicturesCount;
    public int PV;
    public int UV;
    public String SaleState;
    /**
     * Price appears in several forms: DealerPrice and ReferPrice as text, MinPrice and MaxPrice as
     * doubles. Nothing in this class keeps them consistent.
     */
    public String DealerPrice;
    public String BrandName;
    public String RepairPolicy;
    public int KoubeiGoodCount;
    public int KoubeiFairCount;
    public int KoubeiBadCount;
    public double AccelTime;
    public double BrakingDistance;
    public double SerialFuel;
    public double MaxPrice;
    public double MinPrice;
    public String ReferPrice;
    public int CzImgNum;
    public int KjImgNum;
    public int TjImgNum;
    public int WgImgNum;
    public int NsImgNum;
    public int GfImgNum;
}
