/*
 * Handles share-popup actions for a BroadcastDetailFragment through that fragment's broadcastInfo
 * and context2 fields. Refresh reloads by message id, and forward builds a chat message from the
 * broadcast.
 */
package com.ixbebex.ZHChat.module.broadcast;

import com.ixbebex.ZHChat.commonview.SharePopup;
import com.ixbebex.ZHChat.module.Forward.ChatForwarder;
import com.ixbebex.ZHChat.ronglian.util.MessageTransUtil;

class BroadcastDetailFragmentMenuListener implements SharePopup.ShareActionListener {
    final BroadcastDetailFragment fragment;

    BroadcastDetailFragmentMenuListener(BroadcastDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // After a revoke event has cleared the fragment's broadcast, refresh does nothing.
        if (fragment.broadcastInfo != null) {
            fragment.loadBroadcast(fragment.broadcastInfo.getMessageId());
        }
    }

    @Override
    public void onForwardClick() {
        // Uses the host activity stored in context2 as the context for forwarding the built
        // message.
        ChatForwarder.getInstance().forwardMessage(fragment.context2, MessageTransUtil.buildBroadcastMessage(fragment.broadcastInfo));
    }

    @Override
    public void onWxCircleClick() {
    }

    @Override
    public void onWxFriendClick() {
    }
}
