/*
 * Runs the login screen's two server calls: a verify request whose code and message go straight to
 * the view, and the login itself. Each call stores a new ApiSubscriber in the inherited apiClient
 * field and passes the view's parameter map to ApiClient. The login reply is sorted by its header
 * code into success, second factor required, weak password, or error, and the code decides whether
 * a toast is shown as well.
 */
package com.ixbebex.ZHChat.module.multimodallogin.fragment;

import android.text.TextUtils;

import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.model.MultiLoginResponse;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.Logger;

public class MultiLoginPresenter extends BasePresenter<MultiLoginView> {
    public void requestVerify() {
        apiClient = new ApiSubscriber<BaseResponse3>(view, requestTag) {
            @Override
            public void onSuccess(BaseResponse3 baseResponse) {
                view.showResult(baseResponse.getCode(), baseResponse.getMessage());
            }

            @Override
            public void onError(String message) {
                view.showError(message);
            }
        };
        ApiClient.getInstance().requestVerify(view.getVerifyParams(), apiClient);
    }

    public void login() {
        apiClient = new ApiSubscriber<MultiLoginResponse>(view, requestTag) {
            @Override
            public void onSuccess(MultiLoginResponse loginResponse) {
                // The whole reply is written to the log under the tag "multilogin".
                Logger.e("multilogin", loginResponse.toString());
                MultiLoginResponse.Header header = loginResponse.getHeader();
                // Success needs a header with code 0; a missing header always takes the error path
                // below.
                if (header != null && header.getCode() == 0) {
                    view.onSuccess(loginResponse);
                } else {
                    if (header != null) {
                        if (header.getCode() == 1) {
                            // Code 1 passes the reply's second factor data to the view instead of
                            // an error.
                            view.onDoubleFactorRequired(loginResponse.getDoubleFactorVerify());
                        } else {
                            // codes 90002, 90001 and 10014 are handled by the view without a toast
                            if (header.getCode() != 90002
                                    && header.getCode() != 90001 && header.getCode() != 10014) {
                                ToastUtil.showShortToast(header.getMessage());
                            }
                            // For 10014 the view gets the user id and password random value from
                            // the header, so it can lead the user to change a weak password.
                            if (header.getCode() == 10014) {
                                view.onWeakPassword(header.getImuserid(), header.getPwdRandom());
                            } else {
                                // For example, code 90001 arrives as showLoginError("90001",
                                // message) with no toast, while code 500 gets both a toast and
                                // this call.
                                view.showLoginError(header.getCode() + "", header.getMessage());
                            }
                        }
                    } else {
                        // With no header, the same silent codes are checked against the top-level
                        // code and message of the reply.
                        if (loginResponse.getCode() != 90002
                                && loginResponse.getCode() != 90001 && loginResponse.getCode() != 10014) {
                            ToastUtil.showShortToast(loginResponse.getMessage());
                        }
                        view.showLoginError(loginResponse.getCode() + "", loginResponse.getMessage());
                    }
                }

            }

            @Override
            public void onError(String message) {
                // An empty message gives no toast, but the view is still told of the failure.
                if (!TextUtils.isEmpty(message)) ToastUtil.showShortToast(message + "");
                view.showLoginError("", message);
            }
        };
        ApiClient.getInstance().multiLogin(view.getLoginParams(), apiClient);
    }

}
