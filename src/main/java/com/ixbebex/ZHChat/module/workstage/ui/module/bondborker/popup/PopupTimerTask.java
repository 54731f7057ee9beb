/*
 * Timer task that calls hideKeyboard on the SearchBondBrokerPopup it holds; a Timer runs it on its
 * own background thread.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.popup;

import java.util.TimerTask;

class PopupTimerTask extends TimerTask {
    final SearchBondBrokerPopup popup;

    PopupTimerTask(SearchBondBrokerPopup popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        popup.hideKeyboard();
    }
}
