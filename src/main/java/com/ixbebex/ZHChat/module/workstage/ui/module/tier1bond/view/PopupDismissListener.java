/*
 * Closes the popup when the adapter reports a pick, then hands any non-null value on to the
 * popup's callback. A null value, sent after the existing-order dialog, only dismisses.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view;

import com.ixbebex.ZHChat.common.ICommonListener;

class PopupDismissListener implements ICommonListener {
    final SubscriptionPopup popup;

    PopupDismissListener(SubscriptionPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onSucceed(Object data) {
        popup.dismiss();
        if (popup.callback != null && null != data) {
            popup.callback.onSucceed(data);
        }
    }

    @Override
    public void onFailed(Object data) {

    }
}
