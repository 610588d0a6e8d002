/*
 * Sugar ORM record in table readstatus that stores one read id string per row.
 */
package com.drarono.pricetv.data.entity.db;

import com.orm.SugarRecord;
import com.orm.dsl.Column;
import com.orm.dsl.Table;

@Table(name = "readstatus")
public class ReadStatus extends SugarRecord {
    @Column(name = "read_id")
    public String readId;
}
