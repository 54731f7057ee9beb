/*
 * Sets out what the password recovery presenter needs from its screen: four getters give the
 * parameter map for each request, and the other methods take that request's result or error
 * message.
 */
package com.ixbebex.ZHChat.module.multimodallogin.findimpassword;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.model.ConfirmchangepwdRespone;

import java.util.Map;

public interface FindImPasswordView extends BaseView2 {

    Map<String, Object> getCodeParams();

    Map<String, Object> getCheckParams();

    Map<String, Object> getResetParams();

    Map<String, Object> getConfirmParams();

    void onCodeSent(BaseResponse3 baseResponse);

    /**
     * The code is empty for errors that have no server code and holds the numeric server code as
     * text otherwise.
     */
    void showCodeError(String code, String msg);

    void showCheckResult(int code, String msg);

    void showCheckError(String msg);

    void onResetResult(int code, String msg);

    void showResetError(String msg);

    void onConfirmSuccess(ConfirmchangepwdRespone.ConfirmchangepwdBean confirmchangepwdBean);

    void showConfirmError(String code, String msg);
}
