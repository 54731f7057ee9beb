package com.ixbebex.ZHChat.module.groupchat;

import com.ixbebex.ZHChat.base.BasePresenter;

/**
 * Presenter of the group chat list page; the page reads its groups from the local database itself.
 */
public class GroupChatPresenter extends BasePresenter<GroupChatView> {
}
