/*
 * View contract that supplies the password request parameters and shows server results by code and
 * message.
 */
package com.ixbebex.ZHChat.module.me.password;

import com.ixbebex.ZHChat.base.BaseView2;

import java.util.HashMap;

public interface ModifyPasswordContract  extends BaseView2 {
    HashMap<String, String> getPasswordParams();

    void showPwdError(int code, String msg);
}
