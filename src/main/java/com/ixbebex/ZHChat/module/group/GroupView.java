package com.ixbebex.ZHChat.module.group;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.FriendGroupList;

import java.util.HashMap;

/**
 * The friend-groups page as GroupPresenter sees it.
 */
public interface GroupView extends BaseView2 {

    void onFriendGroupsLoaded(FriendGroupList friendGroupList);

    /** userlogin and token of the requests. */
    HashMap<String, String> getHeaders();
}
