/*
 * Pairs a bond of the calendar BondInfo type with a checked flag for a selectable list; both
 * setters return the same item so calls can be chained.
 */
package com.ixbebex.ZHChat.module.workstage.model;

import com.ixbebex.ZHChat.calendar.BondInfo;

public class BondCheckItem<T extends BondInfo> {
    private T bond;
    private boolean isChecked;

    public BondCheckItem() {
    }

    public BondCheckItem(T bond) {
        this.bond = bond;
    }

    public T getBond() {
        return bond;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public BondCheckItem setBond(T bond) {
        this.bond = bond;
        return this;
    }

    public BondCheckItem setChecked(boolean checked) {
        isChecked = checked;
        return this;
    }
}
