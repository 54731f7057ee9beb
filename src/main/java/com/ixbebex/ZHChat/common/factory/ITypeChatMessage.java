/*
 * Declares one method that builds a ChatMessage from an int type and a TransmitBean.
 */
package com.ixbebex.ZHChat.common.factory;

import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.TransmitBean;

/**
 * 自定义消息创建的接口
 */
public interface ITypeChatMessage {
    ChatMessage createChatMessage(int type, TransmitBean transmitBean);
}
