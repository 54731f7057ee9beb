/*
 * Runs the network requests for phone binding for a BindPhoneView and routes each result back to
 * it. Each method reads its request map from the view, builds an ApiSubscriber tied to the view
 * and requestTag, stores it in the inherited apiClient field, and hands both to the ApiClient
 * singleton. apiClient holds only the most recent subscriber, since each call overwrites it.
 */
package com.ixbebex.ZHChat.module.me.accountmanager.bind.phone;

import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.model.BaseResponse6;
import com.ixbebex.ZHChat.model.CreateIPassportModel;

public class BindPhonePresenter extends BasePresenter<BindPhoneView> {

    /**
     * 更换手机号
     */
    public void updatePhoneNumber() {
        // onSuccess and onError2 both pass the code and message to onBindResult, so the view
        // decides success from the code. Only onError, which carries just a message, goes to
        // showBindError.
        apiClient = new ApiSubscriber<BaseResponse3>(view, requestTag) {
            @Override
            public void onSuccess(BaseResponse3 response) {
                view.onBindResult(response.getCode(), response.getMessage());
            }

            @Override
            public void onError2(BaseResponse3 response) {
                view.onBindResult(response.getCode(), response.getMessage());
            }

            @Override
            public void onError(String msg) {
                view.showBindError(msg);
            }
        };
        ApiClient.getInstance().updatePhoneNumber(view.getPhoneBindParams(), apiClient);
    }

    /**
     * 绑定手机号
     */
    public void bindPhoneNumber() {
        // Same callbacks as updatePhoneNumber and the same getPhoneBindParams map; only the
        // endpoint differs.
        apiClient = new ApiSubscriber<BaseResponse3>(view, requestTag) {
            @Override
            public void onSuccess(BaseResponse3 response) {
                view.onBindResult(response.getCode(), response.getMessage());
            }

            @Override
            public void onError2(BaseResponse3 response) {
                view.onBindResult(response.getCode(), response.getMessage());
            }

            @Override
            public void onError(String msg) {
                view.showBindError(msg);
            }

        };
        ApiClient.getInstance().bindPhoneNumber(view.getPhoneBindParams(), apiClient);
    }

    /**
     * 发送手机验证码
     */
    public void sendPhoneCode() {
        // Unlike the two bind calls, this subscriber does not override onError2.
        apiClient = new ApiSubscriber<BaseResponse3>(view, requestTag) {
            @Override
            public void onSuccess(BaseResponse3 response) {
                view.onPhoneCodeResult(response.getCode(), response.getMessage());
            }

            @Override
            public void onError(String msg) {
                view.showPhoneCodeError(msg);
            }
        };
        ApiClient.getInstance().sendPhoneCode(view.getPhoneCodeParams(), apiClient);
    }

    /**
     * 创建 iPassport
     */
    public void createIPassport() {
        apiClient = new ApiSubscriber<CreateIPassportModel>(view, requestTag) {
            @Override
            public void onSuccess(CreateIPassportModel response) {
                // A code of 0 counts as created. Any other code, for example 1, reaches
                // onIPassportError together with the server message.
                if (response.getCode() == 0) {
                    view.onIPassportCreated(response.getIpassport());
                } else {
                    view.onIPassportError(response.getCode(), response.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                // No server code is available here, so -1 is passed to let the view tell this
                // failure apart from one the server reported.
                view.onIPassportError(-1, msg);
            }
        };
        ApiClient.getInstance().createIPassport(view.getIPassportParams(), apiClient);
    }

    /**
     * 验证手机验证码
     */
    public void verifyPhoneCode() {
        // Unlike the other requests, the response type here is BaseResponse6 rather than
        // BaseResponse3.
        apiClient = new ApiSubscriber<BaseResponse6>(view, requestTag) {
            @Override
            public void onSuccess(BaseResponse6 response) {
                view.onVerifyCodeResult(response.getCode(), response.getMessage());
            }

            @Override
            public void onError(String msg) {
                view.showVerifyError(msg);
            }
        };
        ApiClient.getInstance().verifyPhoneCode(view.getVerifyParams(), apiClient);
    }
}
