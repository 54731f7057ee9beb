/*
 * Requests the sync info using the view's login parameters and routes the answer back. A response
 * code of 0 shows the info, and any other code or a request error shows a message.
 */
package com.ixbebex.ZHChat.module.me.syncho;

import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.SynchoInfoBean;

public class SynchoInfoPresenter extends BasePresenter<SynchoInfoView> {
    public void fetchSyncInfo() {
        // The subscriber is kept in apiClient, a field from the base presenter, and replaces any
        // earlier one on repeat calls.
        this.apiClient = new ApiSubscriber<SynchoInfoBean>(view,requestTag) {
            @Override
            public void onSuccess(SynchoInfoBean syncinfo) {
                if (syncinfo.getCode() == 0) {
                    view.showSyncInfo(syncinfo);
                } else {
                    view.showError(syncinfo.getMessage());
                }
            }

            @Override
            public void onError(String errorMsg) {
                view.showError(errorMsg);
            }
        };
        ApiClient.getInstance().getSynchoInfo(view.getLoginParams(), this.apiClient);
    }
}
