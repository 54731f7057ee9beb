/*
 * Describes one notification target: its type, code, session, tags and which ids it accepts.
 */
package com.ixbebex.ZHChat.module.im.ui.chatting.notify;

public interface MessageNotifyItem {

    public MessageNotifyTypeEnum getType();

    public String getCode();

    boolean acceptsId(String id);

    public String getSessionId();

    String[] getTags();

}
