/*
 * Handles share-popup actions for a RichTextWebFragment. Refresh reloads the advert, the two
 * WeChat actions do nothing, and forward builds a chat message from the fragment's loaded advert,
 * caches its image and then forwards it.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.richtext;

import com.ixbebex.ZHChat.commonview.SharePopup;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.module.Forward.ChatForwarder;
import com.ixbebex.ZHChat.utils.file.FileSizeUtils;

class RichTextShareCallback implements SharePopup.ShareActionListener {
    final RichTextWebFragment fragment;

    RichTextShareCallback(RichTextWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Parses the fragment's id again, so a non-numeric id throws NumberFormatException.
        fragment.loadAdvert(Integer.parseInt(fragment.id));
    }

    @Override
    public void onWxCircleClick() {

    }

    @Override
    public void onWxFriendClick() {

    }

    @Override
    public void onForwardClick() {
        ChatMessage chatMessage = fragment.buildChatMessage(fragment.adInfo);
        if (chatMessage.getTransmitBean() == null) {
            return;
        }
        // Forwarding waits for the cached image path, so the message goes out carrying a local
        // copy of its image.
        FileSizeUtils.cacheImage(fragment.getHostActivity(),
                chatMessage.getTransmitBean().getImageUrl(),
                s -> {
                    chatMessage.getTransmitBean().setLocalUrl(s);
                    ChatForwarder.getInstance().forwardMessage(fragment.getHostContext(), chatMessage);
                });
    }
}
