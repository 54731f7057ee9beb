package com.ixbebex.ZHChat.module.handler;

import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.BaseResponse;

import java.util.HashMap;

public class FriendReqPresenter extends BasePresenter<FriendReqView> {

    /** Agrees to or refuses the friend request, as the view's params say. */
    public void handleFriendRequest() {
        apiClient = new ApiSubscriber<BaseResponse>(view, requestTag) {
            @Override
            public void onSuccess(BaseResponse response) {
                view.onFriendRequestResult(response);
            }

            @Override
            public void onError2(BaseResponse response) {
                view.onFriendRequestResult(response);
            }

            @Override
            public void onError(String msg) {
            }
        };
        ApiClient.getInstance().agreeFriendRequestLocal(new HashMap<String, Object>(view.getRequestParams()), apiClient);
    }
}
