/*
 * Sends the email-code, bind, unbind, verify and iPassport-creation requests for the bind-email
 * screen, and reports each outcome back to the view. Every method reads its request parameters
 * from the view at call time. It then builds an ApiSubscriber tied to the view and requestTag,
 * stores it in the inherited apiClient field, and hands it to the ApiClient singleton. Results
 * arrive through the subscriber's callbacks, which call the matching show* or on* method of
 * BindEmailView.
 */
package com.ixbebex.ZHChat.module.me.accountmanager.bind.email;

import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.model.BaseResponse6;
import com.ixbebex.ZHChat.model.CreateIPassportModel;

public class BindEmailPresenter extends BasePresenter<BindEmailView> {

    /*发送邮箱验证码*/
    public void sendEmailCode(){
        // apiClient is overwritten by each call, so it refers only to the subscriber of the most
        // recent request.
        apiClient = new ApiSubscriber<BaseResponse3>(view, this.requestTag) {
            @Override
            public void onSuccess(BaseResponse3 baseResponse) {
                view.showCodeResult(baseResponse.getCode(), baseResponse.getMessage());
            }

            @Override
            public void onError(String message) {
                view.showCodeError(message);
            }
        };
        ApiClient.getInstance().sendEmailCode(view.getSendCodeParams(), apiClient);
    }

    /*注册邮箱*/
    public void bindEmail(){
        // onError2 is overridden as well as onSuccess. A failure that still carries a
        // BaseResponse3 therefore reaches showBindResult with its server code and message, and the
        // view branches on the code. Only a message-only error goes to showBindError.
        apiClient = new ApiSubscriber<BaseResponse3>(view, this.requestTag) {
            @Override
            public void onSuccess(BaseResponse3 baseResponse) {
                view.showBindResult(baseResponse.getCode(), baseResponse.getMessage());
            }

            @Override
            public void onError2(BaseResponse3 baseResponse) {
                view.showBindResult(baseResponse.getCode(), baseResponse.getMessage());
            }

            @Override
            public void onError(String message) {
                view.showBindError(message);
            }
        };
        ApiClient.getInstance().bindEmail(view.getEmailParams(), apiClient);
     }

    public void unbindEmail(){
        apiClient = new ApiSubscriber<BaseResponse6>(view, this.requestTag) {
            @Override
            public void onSuccess(BaseResponse6 baseResponse) {
                view.showUnbindResult(baseResponse.getCode(), baseResponse.getMessage());
            }

            @Override
            public void onError(String message) {
                view.showUnbindError(message);
            }
        };
        ApiClient.getInstance().unbindEmail(view.getUnbindParams(), apiClient);
    }


    public void verifyEmail() {
        // Uses the same parameters and the same view callbacks as bindEmail, so the callbacks
        // alone do not tell a verify result from a bind result.
        apiClient = new ApiSubscriber<BaseResponse3>(view, requestTag) {
            @Override
            public void onSuccess(BaseResponse3 baseResponse) {
                view.showBindResult(baseResponse.getCode(), baseResponse.getMessage());
            }

            @Override
            public void onError2(BaseResponse3 baseResponse) {
                view.showBindResult(baseResponse.getCode(), baseResponse.getMessage());
            }

            @Override
            public void onError(String message) {
                view.showBindError(message);
            }
        };
        ApiClient.getInstance().verifyEmail(view.getEmailParams(), apiClient);
    }

    public void createIPassport(){
        apiClient = new ApiSubscriber<CreateIPassportModel>(view, this.requestTag) {
            @Override
            public void onSuccess(CreateIPassportModel createIPassportModel) {
                // Code 0 passes the returned ipassport to onIPassportCreated. Any other code, for
                // example 3, goes to showCreateIPassportError(3, message).
                if(createIPassportModel.getCode() == 0) {
                    view.onIPassportCreated(createIPassportModel.getIpassport());
                } else {
                    view.showCreateIPassportError(createIPassportModel.getCode(), createIPassportModel.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                // This error carries only a message, so -1 is passed as its code.
                view.showCreateIPassportError(-1, message);
            }
        };
        ApiClient.getInstance().createIPassport(view.getIPassportParams(), apiClient);
    }

}
