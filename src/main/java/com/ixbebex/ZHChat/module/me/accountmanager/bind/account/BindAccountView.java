/*
 * Callbacks the bind-account presenter needs from its screen. Each request has a provide method
 * that supplies its parameter map, plus methods that receive its outcome as success, code and
 * message, or response body.
 */
package com.ixbebex.ZHChat.module.me.accountmanager.bind.account;

import com.ixbebex.ZHChat.base.BaseView2;

import java.util.Map;

public interface BindAccountView extends BaseView2 {
    Map<String, Object> provideBindParams();

    void onBindSuccess();

    void onBindFailed(int code, String message);

    Map<String, Object> provideVerifyParams();

    void onVerifySuccess();

    void onVerifyFailed(int code, String message);

    void onCheckCancelRequired(Map<String, String> body);

    Map<String, Object> provideUnbindParams();

    void onUnbindResult(int code, String message);

    void showError(String e);

    Map<String, Object> provideCreateIPassportParams();

    void onCreateIPassportSuccess(String iPassport);

    void onCreateIPassportFailed(int code, String message);
}
