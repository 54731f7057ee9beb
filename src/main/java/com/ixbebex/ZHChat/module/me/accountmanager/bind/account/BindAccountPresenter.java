/*
 * Sends four kinds of account request (bind, password verification, unbind and passport creation)
 * and maps each response onto BindAccountView callbacks. Each method builds a fresh subscriber
 * into the inherited apiClient field, takes its parameters from the view, and hands both to the
 * shared ApiClient. Responses that carry a code arrive in onSuccess or onError2 and are routed by
 * that code, while onError receives only a message string.
 */
package com.ixbebex.ZHChat.module.me.accountmanager.bind.account;

import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.model.CreateIPassportModel;
import com.ixbebex.ZHChat.model.base.ERSResponse3;

import java.util.Map;

public class BindAccountPresenter extends BasePresenter<BindAccountView> {

    /**
     * Plain bind with neither extra parameter, equivalent to passing two nulls.
     */
    public void bindAccount() {
        bindAccountWithCode(null, null);
    }

    public void bindAccountWithCode(String uid, String code) {
        // Code 10060 is routed to onCheckCancelRequired with the response body in both onSuccess
        // and onError2, so the view gets the same callback whichever path delivers it; any other
        // non-zero code becomes onBindFailed.
        apiClient = new ApiSubscriber<ERSResponse3<Map<String, String>>>(view, requestTag) {
            @Override
            public void onSuccess(ERSResponse3<Map<String, String>> res) {
                if (res.getCode() == 0) {
                    view.onBindSuccess();
                } else if (res.getCode() == 10060) {
                    view.onCheckCancelRequired(res.getBody());
                } else {
                    view.onBindFailed(res.getCode(), res.getMessage());
                }
            }

            @Override
            public void onError2(ERSResponse3<Map<String, String>> res) {
                if (res.getCode() == 10060) {
                    view.onCheckCancelRequired(res.getBody());
                } else {
                    view.onBindFailed(res.getCode(), res.getMessage());
                }
            }

            @Override
            public void onError(String e) {
            }
        };
        // The map from the view is filled in place, and each extra key is added only when its
        // argument is non-null. For example, bindAccountWithCode("u1", "123") adds code=123 and
        // checkCancelUid=u1, while bindAccount adds neither.
        Map<String, Object> params = view.provideBindParams();
        if (code != null) {
            params.put("code", code);
        }
        if (uid != null) {
            params.put("checkCancelUid", uid);
        }
        ApiClient.getInstance().bindAccount(params, apiClient);
    }

    public void verifyAccountPassword() {
        apiClient = new ApiSubscriber<BaseResponse3>(view, requestTag) {
            @Override
            public void onSuccess(BaseResponse3 res) {
                if (res.getCode() == 0) {
                    view.onVerifySuccess();
                } else {
                    view.onVerifyFailed(res.getCode(), res.getMessage());
                }
            }

            @Override
            public void onError2(BaseResponse3 res) {
                view.onVerifyFailed(res.getCode(), res.getMessage());
            }

            @Override
            public void onError(String e) {
            }
        };
        ApiClient.getInstance().verifyPassword(view.provideVerifyParams(), apiClient);
    }

    public void unbindBwAccount() {
        apiClient = new ApiSubscriber<BaseResponse3>(view, requestTag) {
            @Override
            public void onSuccess(BaseResponse3 res) {
                // Every coded response, success or not, reaches onUnbindResult and the view
                // decides by code; onError2 forwards here for that reason.
                view.onUnbindResult(res.getCode(), res.getMessage());
            }

            @Override
            public void onError2(BaseResponse3 res) {
                onSuccess(res);
            }

            @Override
            public void onError(String e) {
                view.showError(e);
            }
        };
        ApiClient.getInstance().unbindAccount(view.provideUnbindParams(), apiClient);
    }

    public void createIPassport() {
        apiClient = new ApiSubscriber<CreateIPassportModel>(view, requestTag) {
            @Override
            public void onSuccess(CreateIPassportModel model) {
                // onError2 also lands here, so a non-zero code from either path becomes
                // onCreateIPassportFailed; a transport error is reported with -1 because it has no
                // server code.
                if (model.getCode() == 0) {
                    view.onCreateIPassportSuccess(model.getIpassport());
                } else
                    view.onCreateIPassportFailed(model.getCode(), model.getMessage());
            }

            @Override
            public void onError2(CreateIPassportModel model) {
                onSuccess(model);
            }

            @Override
            public void onError(String e) {
                view.onCreateIPassportFailed(-1, e);
            }
        };
        ApiClient.getInstance().createIPassport(view.provideCreateIPassportParams(), apiClient);
    }
}
