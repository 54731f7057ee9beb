/*
 * Confirm action of the stranger-chat prompt. It picks "always allow" unless that is already
 * chosen, sends mode 1 through submitStrangerSetting, and closes the StrangerChatDialog in both
 * cases.
 */
package com.ixbebex.ZHChat.module.me.dialog;

import android.view.View;

class StrangerAcceptListener implements View.OnClickListener {
    final StrangerChatDialog dialog;

    StrangerAcceptListener(StrangerChatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (!dialog.alwaysAllowBox.isChecked()) {
            dialog.alwaysAllowBox.toggle();
            // Clears the other option so that exactly one box stays ticked.
            dialog.needVerifyBox.setChecked(false);
            dialog.submitStrangerSetting(1);
            dialog.dismiss();
        } else {
            dialog.dismiss();
        }
    }
}
