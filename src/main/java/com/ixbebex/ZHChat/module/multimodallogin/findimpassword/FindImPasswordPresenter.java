/*
 * Runs the four server calls of the password recovery flow: sending a code, checking the account,
 * resetting the password and confirming the change. Each method builds an ApiSubscriber bound to
 * the view and the request tag, stores it in the inherited apiClient field, and hands it to the
 * matching ApiClient call together with a parameter map the view supplies. The subscriber sends
 * the reply or the error message back to the view callbacks for that step. Each call replaces
 * whatever subscriber apiClient held before, and nothing here makes one step wait for another.
 */
package com.ixbebex.ZHChat.module.multimodallogin.findimpassword;

import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.model.BaseResponse6;
import com.ixbebex.ZHChat.model.ConfirmchangepwdRespone;

public class FindImPasswordPresenter extends BasePresenter<FindImPasswordView> {

    public void requestCode() {
        // The subscriber is kept in apiClient, so this replaces the one from any earlier request
        // made through this presenter.
        apiClient = new ApiSubscriber<BaseResponse3>(view, requestTag) {
            @Override
            public void onSuccess(BaseResponse3 baseResponse) {
                view.onCodeSent(baseResponse);
            }

            @Override
            public void onError(String message) {
                // An empty code string marks an error with no server code, such as a failed
                // request, as opposed to a code taken from a reply.
                view.showCodeError("", message);
            }
        };
        ApiClient.getInstance().requestCode(view.getCodeParams(), apiClient);
    }

    public void verifyAccount() {
        apiClient = new ApiSubscriber<BaseResponse3>(view, requestTag) {
            @Override
            public void onSuccess(BaseResponse3 baseResponse) {
                // The raw code and message are passed on as they are; deciding whether the account
                // check passed is left to the view.
                view.showCheckResult(baseResponse.getCode(), baseResponse.getMessage());
            }

            @Override
            public void onError(String message) {
                view.showCheckError(message);
            }
        };
        ApiClient.getInstance().verifyAccount(view.getCheckParams(), apiClient);
    }

    public void resetPassword() {
        apiClient = new ApiSubscriber<BaseResponse6>(view, requestTag) {
            @Override
            public void onSuccess(BaseResponse6 baseResponse) {
                view.onResetResult(baseResponse.getCode(), baseResponse.getMessage());
            }

            @Override
            public void onError(String message) {
                view.showResetError(message);
            }
        };
        ApiClient.getInstance().resetPassword(view.getResetParams(), apiClient);
    }

    public void confirmChangePassword() {
        apiClient = new ApiSubscriber<ConfirmchangepwdRespone>(view, requestTag) {
            @Override
            public void onSuccess(ConfirmchangepwdRespone responese) {
                // A reply with no header returns without any view callback, so the view must not
                // wait on one for that case.
                BaseResponse3 header = responese.getHeader();
                if (header == null) {
                    return;
                }
                // Code 0 counts as success; any other code goes to the view as a string, so code 5
                // arrives as "5" with the header message.
                if (header.getCode() == 0) {
                    view.onConfirmSuccess(responese.getData());
                } else {
                    view.showConfirmError("" + header.getCode(), header.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                view.showConfirmError("", message);
            }
        };
        ApiClient.getInstance().confirmChangePassword(view.getConfirmParams(), apiClient);
    }

}
