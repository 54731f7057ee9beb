/*
 * Contract between the search presenter and its screen: the presenter pulls request parameters
 * from the view and pushes results or a failure back.
 */
package com.ixbebex.ZHChat.module.find.friend;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.Result;

import java.util.HashMap;

public interface AddFriendView extends BaseView2 {

    void onFriendsLoaded(boolean isForce, Result body);

    void onLoadFailed();

    HashMap<String, Object> buildRequestParams();
}
