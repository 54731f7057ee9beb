/*
 * Handles actions from the share popup for a BroadcastDetailActivity by reading and reloading that
 * activity's current broadcast. Refresh reloads the broadcast by its message id, and forward wraps
 * it as a chat message for the forwarder.
 */
package com.ixbebex.ZHChat.module.broadcast;

import com.ixbebex.ZHChat.commonview.SharePopup;
import com.ixbebex.ZHChat.module.Forward.ChatForwarder;
import com.ixbebex.ZHChat.ronglian.util.MessageTransUtil;

class BroadcastDetailActivityMenuListener implements SharePopup.ShareActionListener {
    final BroadcastDetailActivity activity;

    BroadcastDetailActivityMenuListener(BroadcastDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Refresh does nothing until the activity holds a broadcast, because the message id comes
        // from that object.
        if (activity.mBroadcastInfo != null) {
            activity.loadBroadcast(activity.mBroadcastInfo.getMessageId());
        }
    }

    @Override
    public void onForwardClick() {
        // Builds a message from the activity's current broadcast and hands it to the shared
        // forwarder, using the activity's context.
        ChatForwarder.getInstance().forwardMessage(activity.mContext, MessageTransUtil.buildBroadcastMessage(activity.mBroadcastInfo));
    }

    @Override
    public void onWxCircleClick() {
    }

    @Override
    public void onWxFriendClick() {
    }
}
