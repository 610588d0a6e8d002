/*
 * Holds one initial string together with two independent UI flags, selected and checked. Both
 * flags start false and change only through their setters.
 */
package com.drarono.pricetv.data.entity;

public class InitialEntity {
    private boolean isSelected = false;
    private boolean isChecked = false;
    /**
     * Set only in the constructor; there is no setter, so an instance always keeps its initial.
     */
    private String initial;

    public InitialEntity(String initial) {
        this.initial = initial;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setChecked(boolean checked) {
        this.isChecked = checked;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public String getInitial() {
        return initial;
    }
}
