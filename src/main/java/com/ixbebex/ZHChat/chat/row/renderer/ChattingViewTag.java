/*
 * A plain object set as a view's tag, so shared listeners can recover which message and list
 * position a tapped view belongs to. create fills detail, type and position, while rowType and
 * receive keep their defaults (0 and false) unless they are assigned directly.
 */
package com.ixbebex.ZHChat.chat.row.renderer;

import com.ixbebex.ZHChat.model.ChatMessage;

/**
 * 消息ViewHolder tag属性
 */
public class ChattingViewTag {

    public int position;//消息位置

    public ChatMessage detail;//消息的一些详情信息

    public int type;//标志位

    public int rowType;//渲染布局类型

    public boolean receive;

    public static ChattingViewTag create(ChatMessage detail, int type, int position) {
        ChattingViewTag viewTag = new ChattingViewTag();
        viewTag.detail = detail;
        viewTag.position = position;
        viewTag.type = type;
        return viewTag;
    }


    @Override
    public String toString() {
        return "ViewHolderTag{" +
                "position=" + position +
                ", detail=" + detail +
                ", type=" + type +
                ", rowType=" + rowType +
                ", receive=" + receive +
                '}';
    }
}
