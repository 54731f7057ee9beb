/*
 * Handles the permission dialog's negative button: it clears the trigger warning and submits the
 * strategy through the fragment's presenter anyway.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.notify;

import android.view.View;

class EnableNotifyClickListener implements View.OnClickListener {
    final DarkNotifySetFragment fragment;

    EnableNotifyClickListener(DarkNotifySetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.triggerContainer.hideWarnTips();
        fragment.presenter.submitStrategy();
    }
}
