/*
 * Callbacks the password presenter drives: the view builds the request maps and receives results,
 * and submit and validate errors carry a code, with -1 meaning the call itself failed.
 */
package com.ixbebex.ZHChat.module.me.accountmanager.bind.password;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.BaseResponse3;

import java.util.Map;

/**
 * 描述：绑定 iPassport 密码，更新 iPassport 密码
 */

public interface BindPassportPwdView extends BaseView2 {

    Map<String, Object> buildVerifyParams();

    void onVerifyOldResult(int code, String message);

    void onVerifyError(String msg);

    Map<String, Object> buildSubmitParams();

    void onSubmitSuccess(BaseResponse3 response);

    void onSubmitError(int code, String msg);

    void onValidateSuccess(BaseResponse3 response);

    void onValidateError(int code, String msg);
}
