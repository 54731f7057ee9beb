/*
 * Defines the contract the chat screen implements for ChatMessagePresenter: display and update
 * callbacks for messages, failures and errors, group member results, and getGroupParams, which
 * supplies the member request parameters.
 */
package com.ixbebex.ZHChat.module.home.chatmessage;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.NewGroupMemberResponse;

import java.util.Map;

public interface ChatMessageView extends BaseView2 {

    void showMessage(ChatMessage chatMessage);

    void showError(String error);

    void showMessageFailure(ChatMessage chatMessage, String error);

    void updateMessage(ChatMessage chatMessage);

    Map<String,Object> getGroupParams();

    void showGroupMembers(NewGroupMemberResponse mResponse);
}
