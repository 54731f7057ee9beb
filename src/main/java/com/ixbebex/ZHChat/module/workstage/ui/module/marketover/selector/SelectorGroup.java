/*
 * Selector group handed to MarketSelectorAdapter, made of a title, a type id and its checkable
 * items, all returned as given.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketover.selector;

import com.ixbebex.ZHChat.module.workstage.model.BondCheckItem;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketover.filter.MarketSelectorAdapter;

import java.util.List;

public class SelectorGroup implements MarketSelectorAdapter.SelectorItem {

    private String name;
    /**
     * MarketOverHelper sets this to the selection map key: 1 currency, 2 tenor, 3 vol type.
     */
    private int type;

    /**
     * Kept by reference, so checked-state changes on these items reach the list the caller built.
     */
    private List<BondCheckItem> items;

    public SelectorGroup(int type, String name, List<BondCheckItem> items) {
        this.type = type;
        this.name = name;
        this.items = items;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public List<BondCheckItem> getItems() {
        return items;
    }

    @Override
    public int type() {
        return type;
    }
}
