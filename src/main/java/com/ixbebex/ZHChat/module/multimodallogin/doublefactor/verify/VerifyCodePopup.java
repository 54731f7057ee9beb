/*
 * Popup that collects a verification code sent by SMS or email during two-factor login. The
 * constructor inflates the layout, wires the views in initViews and creates a resend countdown for
 * each channel. When a phone or email is known, it picks the channel, phone first, and sends a
 * code at once. Sending goes through requestSendCode, whose reply may call for an image captcha;
 * confirming the captcha stores the answer in imageCode and retries the send. Confirm hands the
 * typed code to codeListener only when fixedType is 1.
 */
package com.ixbebex.ZHChat.module.multimodallogin.doublefactor.verify;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.common.CommonListener;
import com.ixbebex.ZHChat.commonview.BasePopupWindow;
import com.ixbebex.ZHChat.commonview.ImageCodePopup;
import com.ixbebex.ZHChat.commonview.ResendCountdown;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.model.BaseResponse6;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.LinkTextUtils;
import com.ixbebex.ZHChat.utils.ViewDrawableHelper;

import java.util.HashMap;
import java.util.Map;

public class VerifyCodePopup extends BasePopupWindow {

    private final Context context;
    private final View anchorView;
    private final ResendCountdown smsTimer;
    private final ResendCountdown emailTimer;
    private final String phone;
    private final String email;
    /**
     * Only the value 1 is tested: it hides the channel arrow and lets confirm forward the code.
     */
    private final int fixedType;
    private View verifyParent;
    private TextView sendTipText;
    private Button smsCountdownButton;
    private Button emailCountdownButton;
    private Button confirmButton;
    private View bindTipParent;
    private TextView bindTipContent;
    private Button bindTipConfirm;
    private Button bindTipCancel;
    private EditText codeEdit;
    private View arrowView;
    private int sendType = 1; // 1: 短信验证，2: 邮箱验证 默认值
    /**
     * Set once a send succeeds on that channel; from then on updateSendType keeps the button's
     * current label instead of resetting it.
     */
    private boolean smsCodeSent;
    private boolean emailCodeSent;
    private TextView warnText;
    /**
     * Captcha answer sent with each code request. It is set by the captcha popup's confirm and
     * cleared to null after a send reports success.
     */
    private String imageCode = "";
    private ImageCodePopup loadingDialog;
    /**
     * Receives the typed code on confirm; it may be null, in which case confirm forwards nothing.
     */
    CommonListener<String> codeListener;

    public void setCodeListener(CommonListener<String> codeListener) {
        this.codeListener = codeListener;
    }

    /**
     * Phone-only variant: it passes a null email and fixedType 1.
     */
    public VerifyCodePopup(Context context, View anchorView, String account, String phone, int emailTipType,
                           String securityTip) {
        this(context, anchorView, account, phone, null, emailTipType, securityTip, 1);
    }

    public VerifyCodePopup(Context contex, View anchorView, String account, String phone, String email,
                           int emailTipType, String securityTip, int fixedType) {
        super(contex);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(null);
        setFocusable(true);
        setAnimationStyle(R.style.AlphaScaleAnim);
        this.anchorView = anchorView;
        this.context = contex;
        this.phone = phone;
        this.email = email;
        this.fixedType = fixedType;

        View contentView =
                LayoutInflater.from(contex).inflate(R.layout.login_double_factor_verify_phone_pop_layout, null);
        setContentView(contentView);
        ViewDrawableHelper.setStrokedBackground(findViewById(R.id.double_factor_verify_parent), 0,
                DensityUtil2.dpToPx(5.0F), 0, contex.getResources().getColor(R.color.color_FAFAFA));
        // initViews must run before the timers are built, since the timers take the countdown
        // buttons it looks up.
        initViews();
        smsTimer = new ResendCountdown(smsCountdownButton, context.getString(R.string.resend), 60, 1, context);
        emailTimer = new ResendCountdown(emailCountdownButton, context.getString(R.string.resend), 60, 1, context);
        // Starts on SMS with the channel switch hidden; the check below can still choose email
        // when no phone is given.
        if (fixedType == 1) {
            arrowView.setVisibility(View.GONE);
            sendType = 1;

        }
        // With at least one address, a non-empty phone gives type 1, otherwise type 2. The tip
        // text, the visible button and an immediate send follow. With neither address, nothing is
        // sent until the user taps a send button.
        if (!LinkTextUtils.isEmptyText(phone) || !LinkTextUtils.isEmptyText(email)) {
            sendType = !LinkTextUtils.isEmptyText(phone) ? 1 : 2;
            if (sendType == 1) {
                sendTipText.setText(String.format("验证码已发送到您的手机：%s，请查收！", phone));
            } else {
                sendTipText.setText(String.format("验证码已发送到您的邮箱：%s，请查收！", email));
            }
            updateSendType(sendType);
            sendVerifyCode();
        }

    }

    /**
     * The follow-up runs only when requestSendCode's listener receives true, which happens on a
     * response with code 0 in onSuccess. It clears imageCode so the captcha answer is not reused
     * and closes the captcha popup. It then marks the channel as sent, starts that channel's
     * timer, clears the warning and refreshes the buttons.
     */
    private void sendVerifyCode() {
        requestSendCode(t -> {
            if (t) {
                imageCode = null;
                if (loadingDialog != null && loadingDialog.isPopupShowing()) {
                    loadingDialog.dismissPopup();
                }
                if (sendType == 1) {
                    smsCodeSent = true;
                    sendTipText.setText(String.format("验证码已发送到您的手机：%s，请查收！", phone));
                    smsTimer.start();

                } else {
                    emailCodeSent = true;
                    sendTipText.setText(String.format("验证码已发送到您的邮箱：%s，请查收！", email));

                    emailTimer.start();

                }
                warnText.setText("");

                updateSendType(sendType);
            }
        });
    }

    /**
     * onNext reads the raw code. Codes 200 and 205 toast success and start the current channel's
     * timer; 205 also shows the message in the alternate color. Codes 400, 10051, 10023 and 10024
     * close the captcha popup and show the message as a warning. Code 90003 shows the error inside
     * the captcha popup, or fetches a captcha when there is none. Code 90002 fetches a captcha.
     */
    private void requestSendCode(CommonListener<Boolean> listener) {
        ApiSubscriber<BaseResponse6> sendSmsObserver = new ApiSubscriber<BaseResponse6>() {
            @Override
            public void onNext(BaseResponse6 resultData) {
                super.onNext(resultData);
                // Skips all handling when the views or context are gone by the time the reply
                // arrives.
                if (warnText == null || context == null) {
                    return;
                }
                int code = resultData.getCode();
                String message = resultData.getMessage();
                // Sets the default warning color first; the 205 and 10051 branches override it.
                warnText.setTextColor(ContextCompat.getColor(context, R.color.color_d44444));
                //发送验证码成功
                if (code == 200) {
                    warnText.setVisibility(View.GONE);
                    ToastUtil.showShortToast(context.getString(R.string.verification_code_sent_successfully));
                    (sendType == 1 ? smsTimer : emailTimer).start();
                    hideLoading();
                } else if (code == 205) {
                    ToastUtil.showShortToast(context.getString(R.string.verification_code_sent_successfully));
                    warnText.setTextColor(ContextCompat.getColor(context, R.color.color_EB9D0F));
                    (sendType == 1 ? smsTimer : emailTimer).start();
                    warnText.setVisibility(View.VISIBLE);
                    warnText.setText(message);
                    hideLoading();
                } else if (code == 400 || code == 10051 || code == 10023 || code == 10024) {
                    loadingDialog.dismissPopup();
                    warnText.setVisibility(View.VISIBLE);
                    warnText.setText(message);
                    if (code == 10051) {
                        warnText.setTextColor(ContextCompat.getColor(context, R.color.color_EB9D0F));
                    }
                } else if (code == 90003) {

                    if (loadingDialog != null) {
                        loadingDialog.showError(message);

                    } else {
                        requestImageCaptcha();
                    }
                } else if (code == 90002) {
                    requestImageCaptcha();

                }

            }


            // Only code 0 calls the listener, always with true, so for any other code
            // sendVerifyCode's follow-up is skipped.
            @Override
            public void onSuccess(BaseResponse6 response) {
                if (response.getCode() == 0) {
                    listener.onBack(true);

                }
            }

            @Override
            public void onError(String message) {
                CustomToast.showAppToast(message);
            }
        };
        Map<String, Object> body = new HashMap<>();
        // receive is the phone for type 1 and the email otherwise, and type mirrors sendType.
        // imageCode is empty on the first send, holds the captcha answer after a captcha confirm,
        // and is null after a successful send.
        body.put("receive", sendType == 1 ? phone : email);
        if (sendType == 1) {
            body.put("type", 1);
        } else {
            body.put("type", 2);

        }
        body.put("useType", 6);
        body.put("deviceType", "APP");
        body.put("imageCode", imageCode);
        ApiClient.getInstance().postSendCode(body, sendSmsObserver);

    }

    /**
     * Shown when the chosen channel has no address. It swaps the verify panel for a bind tip
     * naming the missing phone (type 1) or email (any other type) and styles both buttons. Cancel
     * swaps the panels back.
     */
    private void showBindTip(int type) {
        // 显示绑定提示
        if (bindTipParent != null && verifyParent != null) {
            if (type == 1) {
                bindTipContent.setText("当前账号没有绑定手机号");

            } else {
                bindTipContent.setText("当前账号没有绑定邮箱");

            }
            bindTipParent.setVisibility(View.VISIBLE);
            verifyParent.setVisibility(View.INVISIBLE);
            ViewDrawableHelper.setStrokedBackground(bindTipCancel, DensityUtil2.dpToPx(1.0F),
                    DensityUtil2.dpToPx(3.0F), context.getResources().getColor(R.color.color_3697DD), 0);
            bindTipCancel.setOnClickListener(v -> {
                if (bindTipParent != null) {
                    bindTipParent.setVisibility(View.GONE);
                    verifyParent.setVisibility(View.VISIBLE);
                }
            });
            ViewDrawableHelper.setStrokedBackground(bindTipConfirm, 0, DensityUtil2.dpToPx(3.0F), 0,
                    context.getResources().getColor(R.color.color_3697DD));
            bindTipConfirm.setOnClickListener(v -> {

            });
        }
    }

    /**
     * Shows only the chosen channel's button and sets the edit's hint and leading icon to match.
     * The default label is written only while no code has been sent on that channel, so text set
     * on the button after a send is kept.
     */
    private void updateSendType(int type) {
        if (type == 1) {
            if (!smsCodeSent) {
                smsCountdownButton.setText("短信验证码");

            }
            // 短信验证，显示手机验证按钮
            smsCountdownButton.setVisibility(View.VISIBLE);
            emailCountdownButton.setVisibility(View.INVISIBLE);
            codeEdit.setHint("请输入短信验证码");
            codeEdit.setCompoundDrawablesWithIntrinsicBounds(
                    context.getResources().getDrawable(R.mipmap.icon_double_factor_phone_blue), null, null, null);

        } else {
            if (!emailCodeSent) {
                emailCountdownButton.setText(context.getString(R.string.Email_Verification_Code));

            }
            // 邮箱验证，显示邮箱验证按钮
            smsCountdownButton.setVisibility(View.INVISIBLE);
            emailCountdownButton.setVisibility(View.VISIBLE);
            codeEdit.setHint("请输入邮箱验证码");
            codeEdit.setCompoundDrawablesWithIntrinsicBounds(
                    context.getResources().getDrawable(R.mipmap.icon_double_factor_mail_blue), null, null, null);

        }
    }

    /**
     * Changes both the enabled flag and the background, so the look always matches the state.
     */
    private void setConfirmEnabled(boolean enabled) {
        // 设置确认按钮启用状态
        if (!enabled) {
            // 设置按钮为禁用状态
            confirmButton.setEnabled(false);
            ViewDrawableHelper.setStrokedBackground(confirmButton, 0, DensityUtil2.dpToPx(3.0F), 0,
                    context.getResources().getColor(R.color.color_B2B2B2));
        } else {
            // 设置按钮为启用状态
            confirmButton.setEnabled(true);
            ViewDrawableHelper.setStrokedBackground(confirmButton, DensityUtil2.dpToPx(1.0F),
                    DensityUtil2.dpToPx(3.0F), 0, context.getResources().getColor(R.color.color_3697DD));
        }
    }

    /**
     * Runs on every text change of either send button and re-evaluates its state. While that
     * channel's timer is counting, the button is disabled and gray; otherwise it is enabled and
     * blue. Type 1 maps to SMS, and any other value to email.
     */
    private void updateCountdownState(int type) {

        ResendCountdown timer;
        TextView countdownButton;

        if (type == 1) {
            // 手机验证
            timer = smsTimer;
            countdownButton = smsCountdownButton;
        } else {
            // 邮箱验证
            timer = emailTimer;
            countdownButton = emailCountdownButton;
        }
        if (timer != null && timer.isCounting()) {
            // 设置按钮为禁用状态
            countdownButton.setEnabled(false);
            ViewDrawableHelper.setStrokedBackground(countdownButton, DensityUtil2.dpToPx(1.0F),
                    DensityUtil2.dpToPx(3.0F), context.getResources().getColor(R.color.color_909599), 0);
            countdownButton.setTextColor(context.getResources().getColor(R.color.color_909599));
        } else {
            // 设置按钮为启用状态
            countdownButton.setEnabled(true);
            ViewDrawableHelper.setStrokedBackground(countdownButton, DensityUtil2.dpToPx(1.0F),
                    DensityUtil2.dpToPx(3.0F), context.getResources().getColor(R.color.color_3697DD), 0);
            countdownButton.setTextColor(context.getResources().getColor(R.color.color_3697DD));

        }


    }

    /**
     * Does nothing when the captcha popup is null or not showing.
     */
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isPopupShowing()) {
            loadingDialog.dismissPopup();
        }

    }


    private void initViews() {
        // 初始化视图
        verifyParent = findViewById(R.id.verify_parent);

        sendTipText = (TextView) findViewById(R.id.verify_code_send_tip);
        codeEdit = (EditText) findViewById(R.id.verify_code_edit);
        warnText = (TextView) findViewById(R.id.verify_code_send_warn);
        smsCountdownButton = (Button) findViewById(R.id.verify_code_timing);
        emailCountdownButton = (Button) findViewById(R.id.verify_email_code_timing);
        confirmButton = (Button) findViewById(R.id.verify_code_confirm);

        bindTipParent = findViewById(R.id.bind_tip_parent);
        bindTipContent = (TextView) findViewById(R.id.bind_tip_content);
        bindTipConfirm = (Button) findViewById(R.id.bind_tip_confirm);
        bindTipCancel = (Button) findViewById(R.id.bind_tip_cancel);
        arrowView = findViewById(R.id.double_factor_verify_arrow);
        // Opens the type picker. Choosing a channel with no address shows the bind tip and leaves
        // sendType unchanged. Otherwise the channel switches and the tip text and buttons update,
        // but no code is sent until the user taps the send button.
        arrowView.setOnClickListener(v -> {
            VerifyTypePopup verifyTypePopup = new VerifyTypePopup(context, sendType, false, t -> {
                int sendTypeTemp = t ? 1 : 2;
                if (sendTypeTemp == 1) {
                    if (LinkTextUtils.isEmptyText(phone)) {
                        showBindTip(sendTypeTemp);
                        return;
                    }
                } else {
                    if (LinkTextUtils.isEmptyText(email)) {
                        showBindTip(sendTypeTemp);
                        return;
                    }
                }
                sendType = sendTypeTemp;
                if (sendType == 1) {
                    sendTipText.setText(String.format("验证码已发送到您的手机：%s，请查收！", phone));
                } else {
                    sendTipText.setText(String.format("验证码已发送到您的邮箱：%s，请查收！", email));
                }
                updateSendType(sendType);
            });
            verifyTypePopup.showAsDropDown(v);

        });
        findViewById(R.id.two_factor_cancel_iv).setOnClickListener(v -> {
            dismiss();
        });

        ViewDrawableHelper.setStrokedBackground(findViewById(R.id.verify_code_cancel), DensityUtil2.dpToPx(1.0F),
                DensityUtil2.dpToPx(3.0F), context.getResources().getColor(R.color.color_3697DD), 0);
        findViewById(R.id.verify_code_cancel).setOnClickListener(v -> dismiss());
        // An empty code only shows a toast naming the current channel. A non-empty code goes to
        // codeListener only when fixedType is 1; with any other value confirm does nothing.
        findViewById(R.id.verify_code_confirm).setOnClickListener(v -> {
            String verifyCode = codeEdit.getText().toString();
            if (LinkTextUtils.isEmptyText(verifyCode)) {
                if (sendType == 1) {
                    CustomToast.showAppToast("请输入短信验证码");

                } else {
                    CustomToast.showAppToast("请输入邮箱验证码");

                }
            } else {
                if (fixedType == 1) {
                    if (codeListener != null) {
                        codeListener.onBack(verifyCode);
                    }
                }
            }
        });

        // Both send buttons send on the current sendType. Only the visible one can be tapped,
        // because updateSendType makes the other INVISIBLE.
        smsCountdownButton.setOnClickListener(v -> {
            sendVerifyCode();
        });
        smsCountdownButton.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateCountdownState(1);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        emailCountdownButton.setOnClickListener(v -> {
            sendVerifyCode();
        });
        emailCountdownButton.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateCountdownState(2);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Any edit clears the warning and enables confirm only while the field holds text.
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                warnText.setText("");
                setConfirmEnabled(s.length() > 0);
            }
        });
        // Applies the initial button states, because the watchers fire only on later text changes.
        updateCountdownState(1); // 初始化短信验证码按钮状态
        updateCountdownState(2); // 初始化邮箱验证码按钮状态

        setConfirmEnabled(false);

        // Creates the captcha popup here, so it exists before the first send reply can need it.
        initWrongCodeDialog();
    }

    private void initWrongCodeDialog() {
        // 初始化图形验证码弹框
        if (loadingDialog == null) {
            // The context is cast to Activity, so this popup must be built from an Activity
            // context.
            loadingDialog = new ImageCodePopup((Activity) context);
            loadingDialog.setErrorInPopup(true);
            loadingDialog.setCustomErrorMessage("验证码不正确");
            loadingDialog.setMaskEnabled(false);
            if (loadingDialog.getPopup() != null) {
                loadingDialog.getPopup().setAnimationStyle(R.style.AlphaScaleAnim);
            }
            loadingDialog.setCloseListener(t -> { });
            // Refresh fetches a new captcha image, and confirm stores the answer and resends the
            // code with it.
            loadingDialog.setCallback(new ImageCodePopup.ImageCodeCallback() {
                @Override
                public void onRefresh() {
                    requestImageCaptcha();
                }

                @Override
                public void onConfirm(String verificationCode) {
                    imageCode = verificationCode;

                    sendVerifyCode();
                }
            });
        }
    }

    /**
     * Shows a message in the warning line in the caller's color; it does nothing while warnText is
     * null.
     */
    public void showWarning(String message, int color) {
        // 显示验证码提示
        if (warnText != null) {
            warnText.setText(message);
            warnText.setTextColor(color);
            warnText.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Requests a captcha image for the phone with type 1, even when email is the current channel.
     * On code 0 it passes the response message to loadCaptchaImage and shows the popup over
     * anchorView if it is not already showing. Any other code shows a toast.
     */
    public void requestImageCaptcha() {
        ApiSubscriber<BaseResponse3> sendSmsObserver = new ApiSubscriber<BaseResponse3>() {
            @Override
            public void onError(String message) {
                CustomToast.showAppToast(message);
            }

            @Override
            public void onSuccess(BaseResponse3 baseResponse) {
                if (baseResponse.getCode() == 0) {
                    if (loadingDialog != null) {
                        loadingDialog.loadCaptchaImage(baseResponse.getMessage());
                        if (!loadingDialog.isPopupShowing()) {
                            if (anchorView != null) {
                                loadingDialog.showPopupAndClearError(anchorView);
                            }
                        }
                    }

                } else {
                    CustomToast.showAppToast(baseResponse.getMessage());
                }
            }
        };
        Map<String, Object> body = new HashMap<>();
        body.put("receive", phone);
        body.put("type", 1);
        body.put("deviceType", "APP");
        ApiClient.getInstance().postSendSmsCode(body, sendSmsObserver);

    }

    /**
     * Centers the popup in the anchor's window; it does nothing without an anchor.
     */
    public void show() {
        if (anchorView != null) {
            showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        }
    }


}
