/*
 * Sugar ORM record for table serial. Its fields carry no Column annotations, so their column names
 * come from Sugar's default naming.
 */
package com.drarono.pricetv.data.entity.db;

import com.orm.SugarRecord;
import com.orm.dsl.Table;

@Table(name = "serial")
public class SerialEntity extends SugarRecord {
    public String BrandName;// 品牌名
    public String MasterID;// 品牌MasterBrandId
    public String SerialID;// 车系id
    public String Name;// 车系 NAme
    public String AliasName;// 车系别名
    public String DealerPrice;// 价格

}
