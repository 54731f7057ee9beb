/*
 * Runs the iPassport check and creation requests for CreateIPassportView. It takes parameters from
 * the view when called and routes each outcome to a view callback by response code.
 */
package com.ixbebex.ZHChat.module.me.accountmanager.bind.ipassport;

import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.model.CreateIPassportModel;

public class CreateIPassportPresenter extends BasePresenter<CreateIPassportView> {

    public void checkPassport() {
        apiClient = new ApiSubscriber<BaseResponse3>(view, requestTag) {
            @Override
            public void onSuccess(BaseResponse3 baseResponse) {
                // Code 0 means the check passed and calls onCreateSuccess. Any other code goes to
                // showCreateFailure, and so does a message-only error, passed with code -1.
                if(baseResponse.getCode() != 0) {
                    view.showCreateFailure(baseResponse.getCode(), baseResponse.getMessage());
                } else {
                    view.onCreateSuccess();
                }
            }

            @Override
            public void onError(String msg) {
                view.showCreateFailure(-1, msg);
            }
        };

        ApiClient.getInstance().checkIPassport(view.getCheckParams(), apiClient);
    }

    public void createIPassport(){
        apiClient = new ApiSubscriber<CreateIPassportModel>(view, this.requestTag) {
            @Override
            public void onSuccess(CreateIPassportModel createIPassportModel) {
                // Code 0 hands the returned ipassport to onIPassportCreated, and a nonzero code
                // goes to showCreateError. A message-only error goes to showCreateFailure with
                // code -1, so the view receives creation failures through two different methods.
                if(createIPassportModel.getCode() == 0) {
                    view.onIPassportCreated(createIPassportModel.getIpassport());
                } else {
                    view.showCreateError(createIPassportModel.getCode(), createIPassportModel.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                view.showCreateFailure(-1, message);
            }
        };
        ApiClient.getInstance().createIPassport(view.getCreateIPassportParams(), apiClient);
    }
}
