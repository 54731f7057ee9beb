/*
 * Static helpers that build ChatMessage objects whose content is JSON text made by GsonUtils.
 */
package com.ixbebex.ZHChat.common.factory;

import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.TransmitBean;
import com.ixbebex.ZHChat.utils.file.FileSizeUtils;
import com.ixbebex.ZHChat.utils.GsonUtils;

public class TypeChatMessageFactory {
    /**
     * 创建
     */
    public static ChatMessage create(int type, TransmitBean bean, ChatMessage param) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setMessagetype(type);
        chatMessage.setTransmitBean(bean);
        chatMessage.setContent(GsonUtils.toJson(bean));
        if (param != null) {
            chatMessage.setParam1(param.getParam1());
        }
        return chatMessage;
    }

    /**
     * Both image helpers set type 2 and fill content with the JSON of an image bean built from the
     * local path; no TransmitBean is set.
     */
    public static ChatMessage createLocalImageChat(String fileLocalPath) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setMessagetype(2);
        chatMessage.setContent(GsonUtils.toJson(FileSizeUtils.createImageBean(fileLocalPath)));
        return chatMessage;
    }

    public static ChatMessage createShareCard(String fileLocalPath) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setMessagetype(2);
        chatMessage.setContent(GsonUtils.toJson(FileSizeUtils.createImageBean(fileLocalPath)));
        return chatMessage;
    }

}
