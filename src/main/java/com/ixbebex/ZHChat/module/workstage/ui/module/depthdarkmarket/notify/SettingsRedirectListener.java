package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.notify;

import android.view.View;

/**
 * "Not now" action of the notification-permission dialog on the dark edit page: hides the input
 * and saves the strategy anyway.
 */
class SettingsRedirectListener implements View.OnClickListener {
    final NotifyDeleteOrModifyDarkFragment fragment;

    SettingsRedirectListener(NotifyDeleteOrModifyDarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.triggerContainer.hideInput();
        fragment.presenter.submitStrategy();
    }
}
