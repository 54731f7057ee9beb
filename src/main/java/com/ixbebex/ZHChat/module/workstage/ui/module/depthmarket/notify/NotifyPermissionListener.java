package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify;

import android.view.View;

/**
 * "Not now" action of the notification-permission dialog on the edit page: closes the input and
 * saves the strategy anyway.
 */
class NotifyPermissionListener implements View.OnClickListener {
    final NotifyDeleteOrModifyFragment fragment;

    NotifyPermissionListener(NotifyDeleteOrModifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.triggerContainer.hideInput();
        fragment.presenter.submitStrategy();
    }
}
