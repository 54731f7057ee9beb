package com.ixbebex.ZHChat.module.groupchat;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.Groupbean;

import java.util.List;

/**
 * The group chat list page.
 */
public interface GroupChatView extends BaseView2 {

    void onGroupsLoaded(List<Groupbean> groups);
}
