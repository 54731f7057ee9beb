/*
 * Click handler that hides the fragment's trigger input and submits the strategy through the
 * fragment's presenter, used to save even when notifications are off.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify;

import android.view.View;

class NotifyEnableClickListener implements View.OnClickListener {
    final NotifySetModifyFragment fragment;
    NotifyEnableClickListener(NotifySetModifyFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        fragment.triggerContainer.hideInput();
        fragment.presenter.submitStrategy();
    }
}
