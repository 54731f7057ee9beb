/*
 * Row model for a collapsible group header in the broker market list. It holds BrokerMarketItem
 * children through its expandable base and reports item type 0 and level 0. It is identified only
 * by its key, so changing the title does not affect equality or hashing.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.model;

import com.ixbebex.ZHChat.module.workstage.recycler.entity.AbstractExpandableItem;
import com.ixbebex.ZHChat.module.workstage.recycler.entity.MultiItemEntity;

import java.util.Objects;

public class BrokerMarketGroup extends AbstractExpandableItem<BrokerMarketItem> implements MultiItemEntity {

    private String groupTitle;
    /**
     * This immutable key is the only field that equals and hashCode compare, so two groups with
     * the same key but different titles are equal.
     */
    private final String groupKey;

    public BrokerMarketGroup(String groupKey, String groupTitle) {
        this.groupKey = groupKey;
        this.groupTitle = groupTitle;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public String getGroupKey() {
        return groupKey;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        BrokerMarketGroup that = (BrokerMarketGroup) o;
        return Objects.equals(groupKey, that.groupKey);
    }

    @Override
    public int hashCode() {
        return Objects.hash(groupKey);
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
