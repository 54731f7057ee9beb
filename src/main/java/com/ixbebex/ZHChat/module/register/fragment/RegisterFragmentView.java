/*
 * Callbacks and parameter sources the register presenter needs from its fragment: result and error
 * callbacks for send-code, register and the account check, plus one request map for each call.
 */
package com.ixbebex.ZHChat.module.register.fragment;

import com.ixbebex.ZHChat.base.BaseView2;

import java.util.Map;

public interface RegisterFragmentView extends BaseView2 {
    void onSendCodeResult(int code, String message);

    void onSendCodeError(String error);

    void onRegisterError(String error);

    void onRegisterResult(int code, String message);
    void onCheckFailed(String code, String message);

    void onCheckPassed();

    Map<String, Object> getVerificationParams();

    Map<String, Object> getRegisterParams();

    Map<String, Object> getCheckParams();
}
