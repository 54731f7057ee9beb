/*
 * Callbacks the presenter makes after each request: a success and failure pair for verification
 * code, image code and registration, plus onSubmitSuccess.
 */
package com.ixbebex.ZHChat.module.trial.fragment;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.model.base.ERSResponse3;
import com.ixbebex.ZHChat.model.trial.TrialImageCodeResponse;
import com.ixbebex.ZHChat.model.trial.TrialVerificationCodeResponse;

import java.util.Map;

public interface TrialRegisterView extends BaseView2 {
    void onVerificationCodeSuccess(ERSResponse3<TrialVerificationCodeResponse> response);
    void onVerificationCodeFail(String code, String message);
    void onImageCodeSuccess(TrialImageCodeResponse response);
    void onImageCodeFail(String code, String message);
    void onRegisterSuccess(TrialVerificationCodeResponse response);
    void onRegisterFail(String code, String message);

    /**
     * Read once per submitRegistration call as the request's parameters.
     */
    Map<String, Object> getParams();

    void onSubmitSuccess(BaseResponse3 response);
}
