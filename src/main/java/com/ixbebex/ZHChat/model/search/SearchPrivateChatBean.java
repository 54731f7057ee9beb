/*
 * Holds the list of matched message beans for one private conversation, set and read as a whole
 * through the two accessors.
 */
package com.ixbebex.ZHChat.model.search;

import java.util.List;

/**
 * 搜索单聊消息Bean
 */
@Deprecated
public class SearchPrivateChatBean {
    /**
     * 当前消息中包含所有命中的消息内容
     */
    private List<SearchChatMessageBean> mPrivateConversation;

    public List<SearchChatMessageBean> getmPrivateConversation() {
        return mPrivateConversation;
    }

    public void setmPrivateConversation(List<SearchChatMessageBean> mPrivateConversation) {
        this.mPrivateConversation = mPrivateConversation;
    }
}
