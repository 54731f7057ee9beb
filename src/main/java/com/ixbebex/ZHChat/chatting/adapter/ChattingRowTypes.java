/*
 * Maps a chat message to an integer RecyclerView view type. resolveViewType picks a renderer base
 * code from the message type, the recall flag and a few param1 markers. getViewType turns that
 * code plus a sent or received direction into a key such as "C100T" and looks it up in
 * ChattingRowType. Unknown message types, and keys with no ChattingRowType entry, both yield -1.
 */
package com.ixbebex.ZHChat.chatting.adapter;

import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingRowType;
import com.ixbebex.ZHChat.chat.row.renderer.BaseChattingRow;

/**
 * Resolves chat message row view types from message content and direction metadata.
 */
public class ChattingRowTypes {
    /**
     * Returns the view type for a message renderer code and direction.
     *
     * @param actualViewType renderer base code
     * @param myMessage {@code true} for sent messages
     * @return integer view type, or {@code -1} when no row type is defined
     */
    public static int getViewType(int actualViewType, boolean myMessage) {
        // The key is "C", then the code, then "T" for sent or "R" for received. Example: code 300
        // received gives "C300R"; if fromValue returns null for that key, the result is -1.
        StringBuilder typeBuilder = new StringBuilder();
        typeBuilder.append("C").append(actualViewType);
        if (myMessage) {
            typeBuilder.append("T");
        } else {
            typeBuilder.append("R");
        }
        ChattingRowType chattingRowType = ChattingRowType.fromValue(typeBuilder.toString());
        return chattingRowType == null ? -1 : chattingRowType.getViewType();

    }

    /**
     * Direction starts from whether the sender is the current user, but passing isCurrentUserMsg
     * true forces the received layout whatever the sender.
     */
    public static int resolveViewType(ChatMessage message, boolean isCurrentUserMsg) {
        int viewType;
        boolean isMyMessage = BaseChattingRow.isSelfSender(message.getSender());
        if (isCurrentUserMsg) {
            isMyMessage = false;
        }
        int msgType = message.getMessagetype();

        // Operation 5 overrides the stored type with 4, so the row is drawn with code 600 and
        // always uses the received key.
        if (message.getSenderoperation() == 5) {
            //消息撤回消息类型特殊处理
            msgType = 4;
        }
        // For type 1, the param1 markers are checked in order by substring, and the first match
        // wins. Markers 1301 and 1302 both use code 1100 with the received direction, 1401 uses
        // 1200 and 1501 uses 1800 with the real direction. With no param1 or no match, code 100 is
        // used.
        if (msgType == 1) {

            if (message.getParam1() != null) {
                if (message.getParam1().contains("customtype=1301")) {
                    viewType = getViewType(1100, false);
                    return viewType;
                }
                if (message.getParam1().contains("customtype=1302")) {
                    viewType = getViewType(1100, false);
                    return viewType;
                }
                if (message.getParam1().contains("customtype=1401")) {
                    viewType = getViewType(1200, isMyMessage);
                    return viewType;
                }
                if (message.getParam1().contains("customtype=1501")) {
                    viewType = getViewType(1800, isMyMessage);
                    return viewType;
                }
            }

            viewType = getViewType(100, isMyMessage);
        } else if (msgType == 2 || msgType == 11) {
            // Types 2 and 11 share code 200.
            viewType = getViewType(200, isMyMessage);
        } else if (msgType == 3) {
            viewType = getViewType(300, isMyMessage);
        } else if (msgType == 5) {
            viewType = getViewType(400, isMyMessage);
        } else if (msgType == 6) {
            viewType = getViewType(500, isMyMessage);
        } else if (msgType == 4) {
            // Type 4, which includes recalled messages, ignores direction.
            viewType = getViewType(600, false);
        } else if (msgType == 15) {
            viewType = getViewType(700, isMyMessage);
        } else if (msgType == 14) {
            viewType = getViewType(800, isMyMessage);
        } else if (msgType == 13) {
            viewType = getViewType(900, isMyMessage);
        } else if (msgType == 16) {
            viewType = getViewType(1000, isMyMessage);
        } else if (msgType == 17) {
            viewType = getViewType(1300, isMyMessage);
        } else if (msgType == 18) {
            viewType = getViewType(1400, isMyMessage);
        } else if (msgType == 19) {
            viewType = getViewType(1500, isMyMessage);
        } else if (msgType == 20) {
            viewType = getViewType(1600, isMyMessage);
        } else if (msgType == 21) {
            viewType = getViewType(1700, isMyMessage);
        }else if (msgType == 22) {
            viewType = getViewType(1900, isMyMessage);
        }else if (msgType == 23) {
            viewType = getViewType(2000, isMyMessage);
        } else {
            // Any type not listed above, such as 0, 7 to 10, 12 or anything over 23, gives -1.
            viewType = -1;
        }


        return viewType;
    }
}
