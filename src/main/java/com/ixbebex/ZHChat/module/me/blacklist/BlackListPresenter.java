package com.ixbebex.ZHChat.module.me.blacklist;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.model.Constant;

import java.util.HashMap;
import java.util.Map;

public class BlackListPresenter extends BasePresenter<BlackListView> {

    /**
     * Removes the contact at this position of the list from the blacklist; on success the view
     * drops it from the list.
     */
    public void removeFromBlackList(final int position) {
        Map<String, Object> params = new HashMap<String, Object>(view.buildRequestParams());
        params.put("account", MyApplication.getInstance().getIdentifier2());
        params.put("userFrom", Constant.USER_FROM);
        params.put("blackUserAccount", view.getIdentifierAt(position));
        apiClient = new ApiSubscriber<BaseResponse3>(view, requestTag) {
            @Override
            public void onSuccess(BaseResponse3 response) {
                if (response.isSucceed()) {
                    view.onRemoveSuccess(response, position);
                } else {
                    view.showMoveOutFailed();
                }
            }

            @Override
            public void onError(String errorMsg) {
                view.showMoveOutFailed();
            }
        };
        ApiClient.getInstance().removeBlacklist(params, apiClient);
    }
}
