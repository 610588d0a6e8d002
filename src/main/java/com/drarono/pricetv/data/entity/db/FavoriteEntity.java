/*
 * Sugar ORM record in table favorite that pairs an integer item type with an item id string.
 */
package com.drarono.pricetv.data.entity.db;

import com.orm.SugarRecord;
import com.orm.dsl.Column;
import com.orm.dsl.Table;

@Table(name = "favorite")
public class FavoriteEntity extends SugarRecord {
    @Column(name = "item_type")
    public int itemType;
    @Column(name = "item_id")
    public String itemId;

    /**
     * The empty constructor lets the ORM create instances when it loads rows.
     */
    public FavoriteEntity() {

    }

    public FavoriteEntity(int itemType, String itemId) {
        this.itemType = itemType;
        this.itemId = itemId;
    }
}
