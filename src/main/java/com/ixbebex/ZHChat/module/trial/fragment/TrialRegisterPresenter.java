/*
 * Connects the trial registration screen to its requests. Three requests go through the
 * TrialRegisterHelper singleton and report back through OnUniversalListener callbacks. Each of
 * those callbacks first checks getView() and drops the result if it is null, then calls the
 * matching success or failure method on TrialRegisterView. submitRegistration instead goes through
 * ApiClient with an ApiSubscriber, shows a progress dialog for the length of the request, and
 * reads the request parameters from the view.
 */
package com.ixbebex.ZHChat.module.trial.fragment;

import android.app.Activity;

import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.common.OnUniversalListener;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.model.base.ERSResponse3;
import com.ixbebex.ZHChat.model.trial.TrialImageCodeResponse;
import com.ixbebex.ZHChat.model.trial.TrialVerificationCodeResponse;
import com.ixbebex.ZHChat.module.trial.register.TrialRegisterHelper;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.view.SwitchStatusDialog2;

public class TrialRegisterPresenter extends BasePresenter<TrialRegisterView> {
    /**
     * The helper receives imageCode before phone, the reverse of this method's own parameter
     * order.
     */
    public void sendVerificationCode(String captcha, int type, final String phone,  final String imageCode) {
        TrialRegisterHelper.getInstance().sendVerificationCode(captcha, type, imageCode, phone, new OnUniversalListener<ERSResponse3<TrialVerificationCodeResponse>>() {
            @Override
            public void onSuccess(ERSResponse3<TrialVerificationCodeResponse> response) {
                if (getView() == null) return;
                view.onVerificationCodeSuccess(response);
            }

            @Override
            public void onFail(String code, String message) {
                if (getView() == null) return;
                view.onVerificationCodeFail(code, message);
            }
        });
    }

    /**
     * A delivered response can still be a failure: isSucceed picks between onImageCodeSuccess and
     * onImageCodeFail. In the failure case the code is turned into a String with + "", so a code
     * of 7 arrives as "7", matching the String code of a transport failure.
     */
    public void requestImageCode(String imageCode) {
        TrialRegisterHelper.getInstance().fetchImageCode(imageCode, new OnUniversalListener<TrialImageCodeResponse>() {
            @Override
            public void onSuccess(TrialImageCodeResponse response) {
                if (getView() == null) return;
                if (response.isSucceed()) {
                    view.onImageCodeSuccess(response);
                } else {
                    view.onImageCodeFail(response.getCode() + "", response.msg());
                }
            }

            @Override
            public void onFail(String code, String message) {
                if (getView() == null) return;
                view.onImageCodeFail(code, message);
            }
        });
    }

    /**
     * Forwards all eight values unchanged and in order. The result goes to onRegisterSuccess or
     * onRegisterFail.
     */
    public void submitTrialRegister(String captcha, int type, String createPassword, String repeatPassword, String userName, String identificationType, String identificationNum, String company) {
        TrialRegisterHelper.getInstance().registerAccount(captcha
                , type
                , createPassword
                , repeatPassword
                , userName
                , identificationType
                , identificationNum
                , company, new OnUniversalListener<TrialVerificationCodeResponse>() {
                    @Override
                    public void onSuccess(TrialVerificationCodeResponse response) {
                        if (getView() == null) return;
                        view.onRegisterSuccess(response);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        if (getView() == null) return;
                        view.onRegisterFail(code, message);
                    }
                });
    }

    /**
     * The dialog is shown before the request starts and dismissed in both callbacks.
     * view.getParams() is called with no null check, so this must run while the view is attached.
     */
    public void submitRegistration(Activity activity) {
        SwitchStatusDialog2 dialog = new SwitchStatusDialog2(activity);
        dialog.setDuration(1000000L);
        dialog.setDesc("提交中...");
        dialog.show();
        apiClient = new ApiSubscriber<BaseResponse3>(getView(), getRequestTag()) {
            @Override
            public void onError(String message) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ToastUtil.showShortToast(message);
            }

            @Override
            public void onSuccess(BaseResponse3 response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // onSubmitSuccess runs only when the response succeeded and the view is still set.
                // Otherwise the response message is toasted, so a successful response that arrives
                // after the view is gone still shows its message.
                if (response.isSucceed() && TrialRegisterPresenter.this.view != null) {
                    TrialRegisterPresenter.this.view.onSubmitSuccess(response);
                } else {
                    ToastUtil.showShortToast(response.getMessage());
                }
            }
        };
        ApiClient.getInstance().submitTrialRegistration(view.getParams(), apiClient);
    }
}
