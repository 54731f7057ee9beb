/*
 * Sends the account-change request for UpdateIPassportView and turns the reply into one of two
 * view callbacks. Code 0 means success; any other server code, or -1 for a failed call, goes to
 * onUpdateError.
 */
package com.ixbebex.ZHChat.module.me.accountmanager.bind.ipassport.update;

import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.BaseResponse3;

public class UpdateIPassportPresenter extends BasePresenter<UpdateIPassportView> {

    public void submitUpdate() {
        apiClient = new ApiSubscriber<BaseResponse3>(view, requestTag) {
            @Override
            public void onSuccess(BaseResponse3 baseResponse) {
                if (baseResponse.getCode() == 0) {
                    view.onUpdateSuccess();
                } else {
                    view.onUpdateError(baseResponse.getCode(), baseResponse.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                view.onUpdateError(-1, msg);
            }
        };
        // The subscriber is stored before the request starts, and the params are built now from
        // the view's current input.
        ApiClient.getInstance().updatePassport(view.buildUpdateParams(), apiClient);
    }

}
