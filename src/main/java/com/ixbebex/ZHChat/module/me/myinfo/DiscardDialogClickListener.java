/*
 * Discard button of the unsaved-changes dialog: it reaches the activity through its owning back
 * listener and goes back without saving.
 */
package com.ixbebex.ZHChat.module.me.myinfo;

import android.view.View;

class DiscardDialogClickListener implements View.OnClickListener {
    final BackClickListener owner;

    DiscardDialogClickListener(BackClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.onBackPressed();
    }
}
