package com.ixbebex.ZHChat.module.postscript;

import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.AddFriend;
import com.ixbebex.ZHChat.model.rlmodel.ERSResponse;

public class PostScriptPresenter extends BasePresenter<PostScriptView> {

    /** Sends the add-friend request with the note the user wrote. */
    public void sendAddFriendRequest() {
        apiClient = new ApiSubscriber<ERSResponse<AddFriend>>(view, requestTag) {
            @Override
            public void onSuccess(ERSResponse<AddFriend> response) {
                // The reply's header carries the result code when it has one.
                boolean sent = response.getHeader() == null ? response.isSucceed()
                        : "0".equals(response.getHeader().getError_code());
                view.onSendResult(sent ? "ok" : response.msg());
            }

            @Override
            public void onError(String msg) {
                view.onSendResult(msg);
            }
        };
        ApiClient.getInstance().sendNotice(view.buildRequestParams(), apiClient);
    }
}
