package com.ixbebex.ZHChat.module.newfriend;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.FriendRequests;

import java.util.List;
import java.util.Map;

/**
 * The new-friends page as NewFriendPresenter sees it.
 */
public interface NewFriendView extends BaseView2 {

    Map<String, String> getRequestHeaders();

    /** A batch of friend requests to merge and show. */
    void processRequests(List<FriendRequests> requestList);

    void showEmptyView();

    void onLoadFailed(int errorCode, String message);

    /** The request whose param2 is id was deleted; adapterPosition is the one given to deleteInvite. */
    void deleteInviteSucceed(int adapterPosition, String id);
}
