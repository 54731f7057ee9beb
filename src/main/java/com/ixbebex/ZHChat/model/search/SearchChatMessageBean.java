/*
 * Holds one chat message found by a search and locates the keyword in its content, returning every
 * covered character index rather than a start/end pair; start and end are only stored through the
 * setters.
 */
package com.ixbebex.ZHChat.model.search;

import com.ixbebex.ZHChat.model.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索消息结果Bean
 */
@Deprecated
public class SearchChatMessageBean {
    /**
     * 消息命中范围的起始
     */
    private int start;

    /**
     *消息命中范围的结尾
     */
    private int end;
    private ChatMessage chatMessage;

    /**
     * 返回从index开始、长度为charPinYin长度的每个索引位置
     */
    private List<Integer> checkSimpleOrComplete(int index, String charPinYin) {
        // Example: index 6 and text "wor" give [6, 7, 8]; empty text gives an empty list.
        List<Integer> check = new ArrayList<Integer>();
        for(int i = 0;i < charPinYin.length();i++){
            check.add(index + i);
        }
        return check;
    }

    public ChatMessage getChatMessage() {
        return chatMessage;
    }

    public int getEnd() {
        return end;
    }

    /**
     * 获取命中索引
     * @param searchText 搜索关键字
     * @return 匹配关键字在消息内容中的各个索引位置。
     */
    public List<Integer> getIndexOfHits(String searchText) {

        List<Integer> index = new ArrayList<>();
        if (chatMessage == null) {
            return index;
        }
        // Case-insensitive first occurrence only; a message whose content is null throws here.
        int indexTemp = chatMessage.getContent().toLowerCase().indexOf(searchText.toLowerCase());
        if (indexTemp != -1) {
            index = checkSimpleOrComplete(indexTemp, searchText);
        }
        return index;
    }

    public int getStart() {
        return start;
    }

    public void setChatMessage(ChatMessage chatMessage) {
        this.chatMessage = chatMessage;
    }


    public void setEnd(int end) {
        this.end = end;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
