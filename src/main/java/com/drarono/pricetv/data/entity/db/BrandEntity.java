/*
 * Sugar ORM record stored in table brand, with each public field mapped to an explicitly named
 * column. PV and UV are stored as text, not numbers.
 */
package com.drarono.pricetv.data.entity.db;

import com.orm.SugarRecord;
import com.orm.dsl.Column;
import com.orm.dsl.Table;

/**
 * 1）品牌ID
 2）品牌名称
 3）拼音首字母
 4）品牌LOGO
 5）PV
 6）UV
 */
@Table(name = "brand")
public class BrandEntity extends SugarRecord {
    @Column(name = "master_id")
    public String MasterID;
    @Column(name = "name")
    public String Name;
    @Column(name = "initial")
    public String Initial;
    @Column(name = "cover_photo")
    public String CoverPhoto;
    @Column(name = "pv")
    public String PV;
    @Column(name = "uv")
    public String UV;
}
