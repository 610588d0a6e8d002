/*
 * Sugar ORM record for table cartype. Column names differ from the field names, for example
 * Car_YearType maps to caryear and Car_ID to cartypeid, so raw queries must use the column names.
 */
package com.drarono.pricetv.data.entity.db;

import com.orm.SugarRecord;
import com.orm.dsl.Column;
import com.orm.dsl.Table;

/**
 Car_ID	车款ID
 Car_Name	车款名称
 Car_YearType	车款年款
 AveragePrice	车款均价
 */
@Table(name = "cartype")
public class CarTypeEntity extends SugarRecord {
    @Column(name = "cartypeid")
    public String Car_ID;
    @Column(name = "cartypename")
    public String Car_Name;
    @Column(name = "caryear")
    public String Car_YearType;
    @Column(name = "averagePrice")
    public String AveragePrice;
}
