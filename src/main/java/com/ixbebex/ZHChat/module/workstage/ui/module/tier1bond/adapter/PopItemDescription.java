/*
 * Wraps a description string as a PopItemDescribable and returns it unchanged, null included, from
 * getPopItemDes.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter;

import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.PopItemDescribable;

public final class PopItemDescription implements PopItemDescribable {
    public final String description;

    public PopItemDescription(String description) {
        this.description = description;
    }

    @Override
    public final String getPopItemDes() {
        return this.description;
    }
}
