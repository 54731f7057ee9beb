/*
 * Contract the presenter relies on: the view supplies a parameter map for each request and
 * receives the outcome. Outcomes are a sent code with its flow number, a verified code, a login
 * result, an error with its code, or a weak-password prompt.
 */
package com.ixbebex.ZHChat.module.multimodallogin.doublefactor;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.MultiLoginResponse;

import java.util.HashMap;
import java.util.Map;

public interface DoubleFactorView extends BaseView2 {

    HashMap<String, Object> getVerifyParams();

    Map<String, Object> getSendCodeParams();

    Map<String, Object> getLoginParams();

    void onCodeSent(int code, String flowNo);

    void onCodeVerified(int code);

    void showVerifyError(int code, String message);

    void onLoginSuccess(MultiLoginResponse multiLoginResponse);

    void showLoginError(int code, String message);

    void onWeakPassword(String imUserId, String pwdRandom);
}
