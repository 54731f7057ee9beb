/*
 * Runs the user search for the view. fetchFriends builds a subscriber, asks the view for request
 * parameters and sends them to the local or remote search endpoint, chosen by
 * Constant.isFromLocal(). On success with error_code 0, the body goes to onFriendsLoaded together
 * with isForce, so the view can tell a fresh search from a next page. A nonzero code or an error
 * goes to onLoadFailed.
 */
package com.ixbebex.ZHChat.module.find.friend;

import android.util.Log;

import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.Result;
import com.ixbebex.ZHChat.model.base.ERSResponse3;

public class AddFriendPresenter extends BasePresenter<AddFriendView> {

    public void fetchFriends(boolean isForce) {
        ApiSubscriber subscriber = new ApiSubscriber<ERSResponse3<Result>>(getView(), getRequestTag()) {
            @Override
            public void onSuccess(ERSResponse3<Result> result) {
                // A non-zero error_code is reported to the view as a failed load.
                if (result.getError_code() == 0) {
                    // The view is read when the response arrives, not captured at request time,
                    // and the callback is skipped if it is null.
                    if (AddFriendPresenter.this.view != null) {
                        AddFriendPresenter.this.view.onFriendsLoaded(isForce, result.getBody());
                    }
                } else if (AddFriendPresenter.this.view != null) {
                    AddFriendPresenter.this.view.onLoadFailed();
                }
            }

            @Override
            public void onError(String msg) {
                AddFriendView currentView = AddFriendPresenter.this.getView();
                // The log tag is the view's class name, or the presenter's class name when there
                // is no view.
                Log.e(currentView != null ? currentView.getClass().getName() : AddFriendPresenter.class.getName(), msg);

                if (AddFriendPresenter.this.view != null) {
                    AddFriendPresenter.this.view.onLoadFailed();
                }
            }
        };

        if (Constant.isFromLocal()) {
            ApiClient.getInstance().searchUserLocal(view.buildRequestParams(), subscriber);
        } else {
            ApiClient.getInstance().searchUser(view.buildRequestParams(), subscriber);
        }
    }
}
