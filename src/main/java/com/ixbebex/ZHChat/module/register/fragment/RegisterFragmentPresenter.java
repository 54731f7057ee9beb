/*
 * Sends the three registration requests for a RegisterFragmentView and routes each reply back to
 * it. Each method builds an ApiSubscriber tied to the view and requestTag and stores it in the
 * inherited apiClient field. It then passes the view's parameter map and that subscriber to the
 * ApiClient call, so the view must have its params ready when the method runs. Send-code and
 * register forward code and message on success, or the error text on failure. The account check
 * reports only through onCheckPassed or onCheckFailed.
 */
package com.ixbebex.ZHChat.module.register.fragment;

import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.api.exception.ApiException;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.model.BaseResponse6;

public class RegisterFragmentPresenter extends BasePresenter<RegisterFragmentView> {

    /**
     * 发送验证码
     */
    public void sendVerificationCode() {
        // Assigning the field replaces any subscriber held there from an earlier call.
        apiClient = (new ApiSubscriber<BaseResponse3>(view, requestTag) {
            @Override
            public void onSuccess(BaseResponse3 response) {
                RegisterFragmentPresenter.this.view.onSendCodeResult(response.getCode(), response.getMessage());
            }

            @Override
            public void onError(String error) {
                RegisterFragmentPresenter.this.view.onSendCodeError(error);
            }
        });
        ApiClient.getInstance().sendVerificationCode(view.getVerificationParams(), apiClient);
    }

    /**
     * 提交注册
     */
    public void submitRegister() {
        apiClient = (new ApiSubscriber<BaseResponse6>(view, requestTag) {
            @Override
            public void onSuccess(BaseResponse6 response) {
                RegisterFragmentPresenter.this.view.onRegisterResult(response.getCode(), response.getMessage());
            }

            @Override
            public void onError(String error) {
                RegisterFragmentPresenter.this.view.onRegisterError(error);
            }
        });
        ApiClient.getInstance().register(view.getRegisterParams(), apiClient);
    }

    /**
     * 校验手机号或邮箱是否注册过
     */
    public void checkAccountRegistered() {
        apiClient = (new ApiSubscriber<BaseResponse3>(view, requestTag) {
            @Override
            public void onError2(BaseResponse3 result) {
                super.onError2(result);
                // The code becomes a string by concatenation, so a failed reply with code 2
                // arrives as "2".
                RegisterFragmentPresenter.this.view.onCheckFailed("" + result.getCode(), result.getMessage());
            }

            @Override
            public void onSuccess(BaseResponse3 response) {
                // Code 0 alone passes the check; any other code, e.g. 1, goes to onCheckFailed as
                // "1" with the reply's message.
                if (response.getCode() == 0) {
                    RegisterFragmentPresenter.this.view.onCheckPassed();
                } else {
                    RegisterFragmentPresenter.this.view.onCheckFailed("" + response.getCode(), response.getMessage());
                }
            }

            // A failed reply reaches this before onError2, so only transport errors (below) go to
            // onCheckFailed, with an empty code.
            @Override
            public void onError(String error) {}

            @Override
            protected void onError(ApiException ex) {
                // super runs first, so the base error handling happens before the view is told.
                super.onError(ex);
                RegisterFragmentPresenter.this.view.onCheckFailed("", ex.message);
            }
        });
        ApiClient.getInstance().checkAccount(view.getCheckParams(), apiClient);
    }
}
