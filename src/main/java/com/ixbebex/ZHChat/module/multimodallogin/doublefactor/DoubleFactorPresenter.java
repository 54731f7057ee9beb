/*
 * Drives the three network calls of a two-factor login: sending a verification code, checking it,
 * and the final login. Each call reads its request parameters from the attached view and reports
 * results back through view callbacks. Each call builds a new ApiSubscriber bound to the view and
 * requestTag and stores it in the inherited apiClient field, replacing the previous one. It then
 * passes that subscriber to the ApiClient singleton. Most callbacks re-check view for null,
 * because the view may detach while a request is pending.
 */
package com.ixbebex.ZHChat.module.multimodallogin.doublefactor;

import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.MultiLoginResponse;
import com.ixbebex.ZHChat.model.base.ERSResponse3;
import com.ixbebex.ZHChat.ui.toast.CustomToast;

public class DoubleFactorPresenter extends BasePresenter<DoubleFactorView> {

    public DoubleFactorPresenter() {

    }

    /**
     * Shows loading, posts the login parameters and routes the reply. Header code 0 goes to
     * onLoginSuccess, header code 10014 to onWeakPassword, and any other header code to
     * showLoginError. A reply without a header goes to showLoginError with its top-level code and
     * message. Example: a header with code 10014 passes imuserid and pwdRandom to the view.
     */
    public void multiLogin() {
        if (view != null) {
            view.showLoading();

        }

        apiClient = new ApiSubscriber<MultiLoginResponse>(view, requestTag) {
            @Override
            public void onError(String message) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                // Transport errors carry no server code, so -1 is passed in its place.
                view.showLoginError(-1, message);

            }

            @Override
            public void onSuccess(MultiLoginResponse response) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                if (response.getHeader() != null && response.getHeader().getCode() == 0) {
                    view.onLoginSuccess(response);
                } else if (response.getHeader() != null) {
                    if(response.getHeader().getCode() == 10014) {
                        view.onWeakPassword(response.getHeader().getImuserid(), response.getHeader().getPwdRandom());
                    } else {
                        view.showLoginError(response.getHeader().getCode(), response.getHeader().getMessage());
                    }

                } else {
                    view.showLoginError(response.getCode(), response.getMessage());
                }
            }
        };
        // view is dereferenced here without the null check used above, so multiLogin must be
        // called while a view is attached.
        ApiClient.getInstance().postMultiLogin(view.getLoginParams(), apiClient);
    }


    /**
     * On top-level code 0 the view receives the code and the response body, which onCodeSent takes
     * as flowNo. Any other code, or a transport error, only shows a toast, so the view is not told
     * of the failure.
     */
    public void sendVerifyCode() {

        apiClient = new ApiSubscriber<ERSResponse3<String>>(view, requestTag) {
            @Override
            public void onSuccess(ERSResponse3<String> response) {
                if (response.getCode() == 0) {
                    if (view != null) {
                        view.onCodeSent(response.getCode(), response.getBody());
                    }
                } else {
                    CustomToast.showAppToast(response.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                CustomToast.showAppToast(message);
            }
        };
        ApiClient.getInstance().postSendVerifyCode(view.getSendCodeParams(), apiClient);
    }

    /**
     * Posts the entered code, and only code 0 reaches onCodeVerified. Errors with a parsed
     * response arrive in onError2, which runs the base handling and then showVerifyError. Plain
     * transport errors in onError produce nothing here.
     */
    public void verifyCode() {
        apiClient = new ApiSubscriber<ERSResponse3<String>>(view, requestTag) {
            @Override
            public void onSuccess(ERSResponse3<String> response) {
                int code = response.getCode();
                if (code == 0 && view != null) {

                    view.onCodeVerified(code);
                }
            }

            @Override
            public void onError2(ERSResponse3<String> response) {
                super.onError2(response);
                if (view != null) {
                    view.showVerifyError(response.getCode(), response.getMessage());
                }

            }

            @Override
            public void onError(String message) {
            }
        };
        ApiClient.getInstance().postVerifyCode(view.getVerifyParams(), apiClient);
    }
}
