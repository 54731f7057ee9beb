/*
 * Save button of the unsaved-changes dialog: it calls the activity's save with the title stored in
 * the owning back listener.
 */
package com.ixbebex.ZHChat.module.me.myinfo;

import android.view.View;

class SaveDialogClickListener implements View.OnClickListener {
    final BackClickListener owner;

    SaveDialogClickListener(BackClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.save(owner.title);
    }
}
