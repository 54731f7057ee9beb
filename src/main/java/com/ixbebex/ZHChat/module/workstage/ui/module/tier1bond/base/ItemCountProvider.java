/*
 * Supplies an item count; one of the four contracts BondTierCallback extends.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base;

public interface ItemCountProvider {
    int getItemCount();
}
