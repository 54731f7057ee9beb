/*
 * Submits a new password: it builds a subscriber that turns the server's outcome into view
 * callbacks, then sends the view's current request parameters through ApiClient.
 */
package com.ixbebex.ZHChat.module.multimodallogin.setnewpwd;

import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.BaseResponse3;

public class SetNewImPwdPresenter extends BasePresenter<SetNewImPwdView> {
    public void submitNewPassword() {
        // The subscriber is stored in the inherited apiClient field and is tied to the view and
        // requestTag. It reports a transport failure as code -1 with the raw body, and a reply
        // with code 0 as success. Any other code goes to the view with the server's message, for
        // example code 2 goes to showResetError(2, message).
        apiClient = new ApiSubscriber<BaseResponse3>(this.view, this.requestTag) {
            @Override
            public void onError(String responseBody) {
                SetNewImPwdPresenter.this.view.showResetError(-1, responseBody);
            }

            @Override
            public void onSuccess(BaseResponse3 response) {
                if (response.getCode() == 0) {
                    SetNewImPwdPresenter.this.view.showResetSuccess(response);

                } else {
                    SetNewImPwdPresenter.this.view.showResetError(response.getCode(), response.getMessage());
                }
            }
        };
        // Parameters are read from the view at call time, so they reflect the inputs as they are
        // when the user submits.
        ApiClient.getInstance().setNewImPassword(view.getRequestParams(), apiClient);
    }
}
