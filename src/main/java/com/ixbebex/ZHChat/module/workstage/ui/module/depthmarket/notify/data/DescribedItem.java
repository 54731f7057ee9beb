/*
 * Adds getDec, a description text, on top of PopItemDescribable.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data;

import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.PopItemDescribable;

public interface DescribedItem extends PopItemDescribable {
    String getDec();
}
