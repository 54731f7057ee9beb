/*
 * Callbacks the presenter uses to read request parameters and to report success or an error code
 * and message.
 */
package com.ixbebex.ZHChat.module.multimodallogin.setnewpwd;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.BaseResponse3;

import java.util.Map;

public interface SetNewImPwdView extends BaseView2 {
    void showResetError(int code, String message);


    Map<String, Object> getRequestParams();


    void showResetSuccess(BaseResponse3 response);
}
