/*
 * Runs the three password requests for BindPassportPwdView: checking the old password, validating
 * a new one and submitting it. Each method builds a subscriber, stores it in apiClient in place of
 * any earlier one, and then sends params taken from the view at call time. Submission and
 * validation split replies on code 0 into success and error callbacks, with -1 standing for a
 * failed call. The old-password check passes every server reply to a single callback.
 */
package com.ixbebex.ZHChat.module.me.accountmanager.bind.password;

import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.BaseResponse3;

/**
 * 描述：绑定 iPassport 密码，更新 iPassport 密码
 */

public class BindPassportPwdPresenter extends BasePresenter<BindPassportPwdView> {

    public void verifyOldPassword() {
        apiClient = new ApiSubscriber<BaseResponse3>(view, requestTag) {
            @Override
            public void onSuccess(BaseResponse3 baseResponse) {
                // The code is not checked here: the view gets code 0 and non-zero codes alike and
                // must decide itself, while only a failed call goes to onVerifyError.
                view.onVerifyOldResult(baseResponse.getCode(), baseResponse.getMessage());
            }

            @Override
            public void onError(String msg) {
                view.onVerifyError(msg);
            }
        };
        ApiClient.getInstance().verifyPassportPwd(view.buildVerifyParams(), apiClient);
    }

    public void submitNewPassword() {
        apiClient = new ApiSubscriber<BaseResponse3>(view, requestTag) {
            @Override
            public void onSuccess(BaseResponse3 baseResponse) {
                if (baseResponse.getCode() == 0) {
                    view.onSubmitSuccess(baseResponse);
                } else {
                    view.onSubmitError(baseResponse.getCode(), baseResponse.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                view.onSubmitError(-1, msg);
            }
        };
        ApiClient.getInstance().submitPassportPwd(view.buildSubmitParams(), apiClient);
    }

    public void validateNewPassword() {
        apiClient = new ApiSubscriber<BaseResponse3>(view, requestTag) {
            @Override
            public void onSuccess(BaseResponse3 baseResponse) {
                if (baseResponse.getCode() == 0) {
                    view.onValidateSuccess(baseResponse);
                } else {
                    view.onValidateError(baseResponse.getCode(), baseResponse.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                view.onValidateError(-1, msg);
            }
        };
        // Uses the same submit parameters as submitNewPassword but a different endpoint, so both
        // read the same view state.
        ApiClient.getInstance().validatePassportPwd(view.buildSubmitParams(), apiClient);
    }

}
