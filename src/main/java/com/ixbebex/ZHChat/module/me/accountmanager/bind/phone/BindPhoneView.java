/*
 * Callbacks and request-parameter getters used by BindPhonePresenter, which pulls each request map
 * from a getter and reports outcomes through the result and error methods.
 */
package com.ixbebex.ZHChat.module.me.accountmanager.bind.phone;

import com.ixbebex.ZHChat.base.BaseView2;

import java.util.Map;

public interface BindPhoneView extends BaseView2 {

    void onBindResult(int resCode, String message); // 绑定/更换手机号请求结果

    void showVerifyError(String error); // 验证手机验证码错误提示

    void onPhoneCodeResult(int resCode, String message); // 发送手机验证码请求结果

    void showPhoneCodeError(String error); // 发送手机验证码错误提示

    void onIPassportError(int resCode, String message); // 创建 iPassport 失败处理

    void onVerifyCodeResult(int resCode, String message); // 验证手机验证码请求结果

    void onIPassportCreated(String ipassport); // 创建 iPassport 成功

    void showBindError(String msg); // 绑定手机号错误提示

    /**
     * Read by both updatePhoneNumber and bindPhoneNumber, so the two requests send the same map.
     */
    Map<String, Object> getPhoneBindParams();

    Map<String, Object> getPhoneCodeParams();

    Map<String, Object> getIPassportParams();

    Map<String, Object> getVerifyParams();
}
