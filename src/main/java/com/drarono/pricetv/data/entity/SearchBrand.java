/*
 * Wraps a stored brand record with two UI flags, selected and checked. The flags start false and
 * live only on this wrapper, not as columns of the brand table.
 */
package com.drarono.pricetv.data.entity;

import com.drarono.pricetv.data.entity.db.BrandEntity;

public class SearchBrand {
    /**
     * Public and reassignable; the constructor stores the given record as passed, with no null
     * check.
     */
    public BrandEntity entity;
    private boolean isSelected = false;
    private boolean isChecked = false;

    public SearchBrand(BrandEntity entity) {
        this.entity = entity;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }
}
