/*
 * TimerTask that asks its popup to hide the soft keyboard; BondSearchPopupWindow schedules it 100
 * ms after dismissal on a Timer thread.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign;

import java.util.TimerTask;

class HideKeyboardTask extends TimerTask {
    final BondSearchPopupWindow popupWindow;

    HideKeyboardTask(BondSearchPopupWindow bondSearchPopupWindow) {
        this.popupWindow = bondSearchPopupWindow;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public void run() {
        this.popupWindow.hideKeyboard();
    }
}
