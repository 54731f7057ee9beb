package com.ixbebex.ZHChat.module.stranger;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.AddFriend;

import java.util.Map;

public interface StrangerView extends BaseView2 {

    Map<String, String> buildRequestParams();

    void onFriendAdded(AddFriend addFriend);

    void showToast(String msg);
}
