/*
 * Closes the given GroupInviteDialog when clicked. It serves as the confirm action of the
 * verification notice.
 */
package com.ixbebex.ZHChat.module.me.dialog;

import android.view.View;

class InviteDismissListener implements View.OnClickListener {
    final GroupInviteDialog dialog;

    InviteDismissListener(GroupInviteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
