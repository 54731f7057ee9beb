/*
 * Timer job that asks the given search popup to hide its keyboard when the timer fires.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.view;

import java.util.TimerTask;

class PopupDismissTask extends TimerTask {
    final BondCalculatorSearchPopup popup;

    PopupDismissTask(BondCalculatorSearchPopup popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        popup.hideKeyboard();
    }
}
