/*
 * Holds the state of a money-market filter: the chosen entries, a selected position and the
 * available types, all set and read through plain accessors.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.filter;

import java.util.ArrayList;
import java.util.List;

public final class MoneyMarketFilter {

    private List<String> selectedList;
    private int position;
    private List<String> typeList;

    /**
     * May return null while no selection has been set.
     */
    public final List<String> getSelectedList() {
        return this.selectedList;
    }

    public final int getPosition() {
        return this.position;
    }

    /**
     * Never returns null. The empty list made for a null field is not stored, so adding to it
     * leaves the filter unchanged.
     */
    public final List<String> getTypeList() {
        List<String> list = this.typeList;
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public final void setSelectedList(List<String> selectedList) {
        this.selectedList = selectedList;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final void setTypeList(List<String> typeList) {
        this.typeList = typeList;
    }


}
