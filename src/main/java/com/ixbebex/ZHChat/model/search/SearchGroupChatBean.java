/*
 * Holds the list of matched message beans for one group conversation, set and read as a whole
 * through the two accessors.
 */
package com.ixbebex.ZHChat.model.search;

import java.util.List;

/**
 * 搜索群聊消息Bean
 */
@Deprecated
public class SearchGroupChatBean {
    /**
     * 当前消息中包含所有命中的消息内容
     */
    private List<SearchChatMessageBean> mGroupConversation;


    public List<SearchChatMessageBean> getmGroupConversation() {
        return mGroupConversation;
    }

    public void setmGroupConversation(List<SearchChatMessageBean> mGroupConversation) {
        this.mGroupConversation = mGroupConversation;
    }
}
