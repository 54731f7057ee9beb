/*
 * Holds one titled group of checkable items for CcyGroupAdapter, with an int type that
 * MarketTopicRepository sets to 1, 2 or 3 for currency, tenor or vol type.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.selector;

import com.ixbebex.ZHChat.module.workstage.model.BondCheckItem;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.adapter.CcyGroupAdapter;

import java.util.List;

public class SelectorGroupData implements CcyGroupAdapter.GroupData {
    private List<BondCheckItem> items;
    private String title;
    private int type;

    /**
     * Keeps the given list as is, so later changes to it show through getCcyList.
     */
    public SelectorGroupData(int type, String title, List<BondCheckItem> items) {
        this.type = type;
        this.title = title;
        this.items = items;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public List<BondCheckItem> getCcyList() {
        return this.items;
    }

    @Override
    public int type() {
        return this.type;
    }
}
