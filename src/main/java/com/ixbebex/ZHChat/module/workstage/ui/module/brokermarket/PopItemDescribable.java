/*
 * Supplies the string SearchSpinnerPopup writes into each list row's text view.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket;

public interface PopItemDescribable {
    String getPopItemDes();
}
