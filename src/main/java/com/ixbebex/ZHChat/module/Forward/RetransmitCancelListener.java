/*
 * Dialog button listener whose constructor keeps nothing from its MsgRetransmitUI argument and
 * whose click handler does nothing.
 */
package com.ixbebex.ZHChat.module.Forward;

import android.content.DialogInterface;

class RetransmitCancelListener implements DialogInterface.OnClickListener {
    RetransmitCancelListener(MsgRetransmitUI msgRetransmitUI) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
