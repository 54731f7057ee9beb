package com.ixbebex.ZHChat.module.handler;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.BaseResponse;

import java.util.HashMap;

public interface FriendReqView extends BaseView2 {

    /** The answer to the friend request: userlogin, invitelogin, isAgree, refusedMsg, token. */
    HashMap<String, String> getRequestParams();

    void onFriendRequestResult(BaseResponse baseResponse);
}
