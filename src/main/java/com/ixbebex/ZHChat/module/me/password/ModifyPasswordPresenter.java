/*
 * Sends the password change and reports the outcome to the view. changePassword reads the request
 * map from getPasswordParams. On network failure the view gets CODE_UNKNOWN with a generic failure
 * message. For any response with a body, its error_code and error_msg go to showPwdError, which
 * the activity routes by the codes below.
 */
package com.ixbebex.ZHChat.module.me.password;

import android.content.Context;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModifyPasswordPresenter extends BasePresenter<ModifyPasswordContract> {


    /**
     * CODE_FINISH closes the screen after its message is shown. Most of the other codes put the
     * message under a field.
     */
    static int CODE_FINISH = 700;
    static int CODE_NEW_PWD_ERROR = 610;
    static int CODE_ORIGIN_PWD_ERROR = 620;
    static int CODE_VERIFY_PWD_ERROR = 630;
    static int CODE_NEW_PWD_INVALID = 631;
    static int CODE_NEW_PWD_SAME = 640;
    private static int CODE_UNKNOWN = -1;

    public void changePassword(final Context context) {
        ApiClient.getInstance().modifyPassword(view.getPasswordParams(), new Callback<BaseResponse>() {
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A callback may arrive after the view is gone, so each one checks view first.
                if (view != null) {
                    view.hideLoading();
                    view.showPwdError(CODE_UNKNOWN, context.getString(R.string.str_modify_pwd_fail));
                }
            }

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (view != null) {
                    // The loading state clears for every response, including one with no body,
                    // which otherwise shows nothing.
                    view.hideLoading();
                }
                if (response != null && response.body() != null && view != null) {
                    BaseResponse body = response.body();
                    view.showPwdError(body.getError_code(), body.getError_msg());
                }
            }
        });
    }
}
