package com.ixbebex.ZHChat.module.multimodallogin.fragment;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.MultiLoginResponse;

import java.util.Map;

public interface MultiLoginView extends BaseView2 {

    Map<String, Object> getLoginParams();

    Map<String, Object> getVerifyParams();

    void onSuccess(MultiLoginResponse loginResponse);

    void onDoubleFactorRequired(MultiLoginResponse.DoubleFactorVerify doubleFactorVerify);

    /**
     * Called for server code 10014 with the user id and random value from the header.
     */
    void onWeakPassword(String imUserId, String pwdRandom);

    void showResult(int code, String msg);

    void showError(String msg);

    /**
     * The code is the numeric server code as text, or empty for a transport failure.
     */
    void showLoginError(String code, String msg);
}
