/*
 * Sends a group rename request for the screen. updateGroupName shows loading and builds an
 * ApiSubscriber tied to the view and requestTag. It adds groupId and groupName to the shared
 * account, token and source parameters and passes both to ApiClient. A response with code 0 goes
 * to onGroupNameUpdated; other codes and transport errors go to showError.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.card;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.Groupbean;

import java.util.HashMap;

public class EditGroupPresenter extends BasePresenter<EditGroupView> {

    /**
     * Common fields for each request: the current account identifier and token from the
     * application, a fixed source constant and the device string "android".
     */
    public HashMap<String, Object> buildParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("account", MyApplication.getInstance().getIdentifier2());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userFrom", Constant.USER_FROM);
        params.put("deviceNo", "android");
        return params;
    }

    public void updateGroupName(String name, Groupbean group) {
        view.showLoading();
        apiClient = new ApiSubscriber<BaseResponse3>(view, requestTag) {
            @Override
            public void onSuccess(BaseResponse3 response) {
                // Drops the result if the response is null or no view is attached.
                if (response == null || view == null) {
                    return;
                }
                if (response.getCode() == 0) {
                    view.onGroupNameUpdated(response);
                } else {
                    view.showError(response.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                if (view != null) {
                    view.hideLoading();
                    view.showError(error);
                }
            }
        };
        HashMap<String, Object> params = buildParams();
        // group must be non-null; its ID selects which group the server renames.
        params.put("groupId", group.getMultiChatID());
        params.put("groupName", name);
        ApiClient.getInstance().updateGroupName(params, apiClient);
    }
}
