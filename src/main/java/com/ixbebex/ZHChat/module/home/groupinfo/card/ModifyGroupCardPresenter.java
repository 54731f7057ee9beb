package com.ixbebex.ZHChat.module.home.groupinfo.card;

import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.BaseResponse2;
import com.ixbebex.ZHChat.model.Groupbean;

import java.util.HashMap;

/**
 * Sends the group's new name with the fields the view gives (getRequestParams) and hands the answer
 * back to the view; a failed request is shown as a toast.
 */
public class ModifyGroupCardPresenter extends BasePresenter<ModifyGroupCardView> {

    public void modifyGroupName(String name, Groupbean group) {
        view.showLoading();
        ApiClient.getInstance().updateGroupName(new HashMap<String, Object>(view.getRequestParams()), new ApiSubscriber<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 response) {
                if (view != null) {
                    view.onModifyResponse(response);
                }
            }

            @Override
            public void onError(String error) {
                if (view != null) {
                    view.hideLoading();
                    view.showToast(error);
                }
            }
        });
    }
}
