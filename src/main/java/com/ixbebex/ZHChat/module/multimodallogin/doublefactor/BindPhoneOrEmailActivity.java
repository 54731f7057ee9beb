/*
 * Runs a screen where the user binds a phone number or an email address, enters the code sent to
 * it and an ID number, then submits them to complete a multi-mode login. bindType (1 phone, 2
 * email) is shared state that decides which resend button is shown, which input rules apply, and
 * the "type" sent in every request. Sending a code goes through a captcha popup: a send button
 * calls presenter.verifyCode, onCodeSent shows the captcha image, onConfirm stores the answer in
 * imageCode and calls verifyCode again, and onCodeVerified starts that channel's countdown. The
 * presenter reads its request maps from getVerifyParams, getSendCodeParams and getLoginParams, and
 * results come back through the DoubleFactorView callbacks. initViews must read the intent extras
 * before initListeners and initImageCodeDialog run.
 */
package com.ixbebex.ZHChat.module.multimodallogin.doublefactor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.base.BaseMVPActivity;
import com.ixbebex.ZHChat.common.MutiLoginHelper;
import com.ixbebex.ZHChat.commonview.ImageCodePopup;
import com.ixbebex.ZHChat.commonview.ResendCountdown;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.model.MultiLoginResponse;
import com.ixbebex.ZHChat.module.multimodallogin.doublefactor.verify.VerifyTypePopup;
import com.ixbebex.ZHChat.module.multimodallogin.setnewpwd.SetNewImPwdActivity;
import com.ixbebex.ZHChat.utils.DeviceInfoUtil;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.KeyboardUtils;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.ZHChat.utils.MiscUtils;
import com.ixbebex.ZHChat.utils.PreferenceUtils;
import com.ixbebex.ZHChat.utils.ViewDrawableHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 多方式登录-账号绑定
 */
@SuppressLint("NonConstantResourceId")
public class BindPhoneOrEmailActivity extends BaseMVPActivity<DoubleFactorView, DoubleFactorPresenter> implements DoubleFactorView {


    /**
     * Opens the phone/email type picker; initListeners hides it when a phone or email was passed
     * in, which locks the bind type.
     */
    @BindView(R.id.double_factor_verify_arrow)
    ImageView doubleFactorVerifyArrow;
    @BindView(R.id.edit_bind_account)
    EditText mEditBindAccount;
    @BindView(R.id.verify_account_tip)
    TextView mVerifyAccountTip;
    @BindView(R.id.edit_verify_code)
    EditText mEditVerifyCode;
    /**
     * The phone and email resend buttons share one slot; updateUiForType keeps exactly one of them
     * visible.
     */
    @BindView(R.id.verify_code_timing)
    Button mVerifyCodeTiming;
    @BindView(R.id.verify_email_code_timing)
    Button mVerifyEmailCodeTiming;
    @BindView(R.id.verify_code_tip)
    TextView mVerifyCodeTip;
    @BindView(R.id.edit_id_card)
    EditText mEditIdCard;
    @BindView(R.id.verify_id_card_tip)
    TextView mVerifyIdCardTip;
    @BindView(R.id.bind_confirm_btn)
    Button mBindConfirmBtn;
    @BindView(R.id.bind_cancel_btn)
    Button mBindCancelBtn;

    /*短信 1*/
    private int bindType = 1;
    // 图形验证码
    private ImageCodePopup imageCodeDialog;
    // 用户输入的图形验证码
    private String imageCode = "";
    // token
    private String token;
    // 手机号
    private String phone;
    // 邮箱号
    private String email;
    // 用户登录名
    private String loginName;
    // 登录方式
    private int loginType;
    /**
     * randomNum and encryptPwd come from the intent and are only handed on to MutiLoginHelper
     * after a successful bind.
     */
    private String randomNum;
    private String encryptPwd;
    /**
     * One countdown per channel, started only in onCodeVerified and stopped and nulled in
     * onDestroy.
     */
    private ResendCountdown phoneCodeTimer;
    private ResendCountdown emailCodeTimer;
    /**
     * Set once a code has been sent on that channel, so that updateUiForType stops writing the
     * default label over the countdown text when the user switches back.
     */
    private boolean phoneCodeSent;
    private boolean emailCodeSent;
    /**
     * Hold the inactive type's input for the account, code and ID fields; the type picker swaps
     * each one with the live field text.
     */
    private String phoneAccountCache;
    private String emailCodeCache;
    private String idCardCache;

    private void initListeners() {
        // Both timers are built up front and stopped at once, so isCounting() can be read from the
        // start; they only begin in onCodeVerified.
        phoneCodeTimer = new ResendCountdown(mVerifyCodeTiming, getString(R.string.resend), 60, 1, this);
        phoneCodeTimer.stop();
        emailCodeTimer = new ResendCountdown(mVerifyEmailCodeTiming, getString(R.string.resend), 60, 1, this);
        emailCodeTimer.stop();
        if (!TextUtils.isEmpty(phone) || !TextUtils.isEmpty(email)) {
            doubleFactorVerifyArrow.setVisibility(View.GONE);
        }
        // The picker reports true for SMS, which maps to bindType 1; anything else maps to 2.
        doubleFactorVerifyArrow.setOnClickListener(v -> new VerifyTypePopup(this, bindType, sms -> {
            // 切换绑定类型
            int type = sms ? 1 : 2;
            // Picking the current type again must not swap, or the live input would be moved into
            // the cache and the other type's text restored.
            if (type == this.bindType) {
                return;
            }
            this.bindType = type;
            updateUiForType(this.bindType);
            // 切换账号  缓存账号
            String curPhoneAccount = mEditBindAccount.getText().toString();
            mEditBindAccount.setText(phoneAccountCache);
            mEditBindAccount.setSelection(phoneAccountCache == null ? 0 : phoneAccountCache.length());
            this.phoneAccountCache = curPhoneAccount;
            String curEmailCode = mEditVerifyCode.getText().toString();
            mEditVerifyCode.setText(emailCodeCache);
            mEditVerifyCode.setSelection(emailCodeCache == null ? 0 : emailCodeCache.length());
            this.emailCodeCache = curEmailCode;
            String curIdCard = mEditIdCard.getText().toString();
            mEditIdCard.setText(idCardCache);
            mEditIdCard.setSelection(idCardCache == null ? 0 : idCardCache.length());
            this.idCardCache = curIdCard;
        }).showAsDropDown(v));
        // Both send buttons share this logic, since only one is visible at a time; the account
        // format is checked first so no request is made for bad input.
        mVerifyCodeTiming.setOnClickListener(v -> {
            if (!checkAccountValid()) {
                return;
            }
            presenter.verifyCode();
        });
        mVerifyEmailCodeTiming.setOnClickListener(v -> {
            if (!checkAccountValid()) {
                return;
            }
            presenter.verifyCode();
        });
        // Re-styles the button whenever its label changes (updateUiForType's label writes, or its
        // countdown's), so enabled state tracks isCounting().
        mVerifyCodeTiming.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshSendCodeButton(1);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mVerifyEmailCodeTiming.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshSendCodeButton(2);

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEditBindAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Editing the account hides the old format error and re-checks whether the current
                // channel's send button and the confirm button may be enabled.
                mVerifyAccountTip.setVisibility(View.INVISIBLE);
                refreshSendCodeButton(bindType);
                updateConfirmButton();

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (bindType != 2 || s.length() <= 0) {
                    return;
                }
                // The watcher removes itself before editing s, so the replace below does not call
                // it again; it is added back afterwards.
                mEditBindAccount.removeTextChangedListener(this);
                String ss = s.toString()
                        .replaceAll("[\u4E00-\u9FA5]", "");
                s.replace(0, s.length(), ss);
                mEditBindAccount.addTextChangedListener(this);
            }
        });
        mEditVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mVerifyCodeTip.setText("");
                updateConfirmButton();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEditIdCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mVerifyIdCardTip.setText("");
                updateConfirmButton();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Clears the old code and ID errors and checks only the account format here, since
        // updateConfirmButton already keeps the button disabled until all three fields are filled.
        mBindConfirmBtn.setOnClickListener(v -> {
            mVerifyCodeTip.setText("");
            mVerifyIdCardTip.setText("");
            if (!checkAccountValid()) {
                return;
            }
            presenter.multiLogin();
        });
        mBindCancelBtn.setOnClickListener(v -> {
            finish();
        });
    }

    /**
     * 刷新发送验证码按钮状态：置灰/倒计时/可点击
     *
     * @param type 1-手机 2-邮箱
     */
    private void refreshSendCodeButton(int type) {
        // Returns when the views are not bound, e.g. after the unbinder has nulled them.
        if (mVerifyCodeTiming == null) {
            return;
        }
        if (type == 1) {
            // && binds tighter than ||, so the button is disabled when its timer is running or
            // when the account field is empty; a null timer counts as not running.
            if (phoneCodeTimer != null && phoneCodeTimer.isCounting() || TextUtils.isEmpty(mEditBindAccount.getText())) {
                mVerifyCodeTiming.setEnabled(false);
                ViewDrawableHelper.setStrokedBackground(mVerifyCodeTiming, 0, DensityUtil2.dpToPx(3), 0, getResources().getColor(R.color.color_B2B2B2));
            } else {
                mVerifyCodeTiming.setEnabled(true);
                ViewDrawableHelper.setStrokedBackground(mVerifyCodeTiming, DensityUtil2.dpToPx(1), DensityUtil2.dpToPx(3), 0, getResources().getColor(R.color.color_3697DD));

            }
        } else {
            if (emailCodeTimer != null && emailCodeTimer.isCounting() || TextUtils.isEmpty(mEditBindAccount.getText())) {
                mVerifyEmailCodeTiming.setEnabled(false);
                ViewDrawableHelper.setStrokedBackground(mVerifyEmailCodeTiming, 0, DensityUtil2.dpToPx(3), 0, getResources().getColor(R.color.color_B2B2B2));
            } else {
                mVerifyEmailCodeTiming.setEnabled(true);
                ViewDrawableHelper.setStrokedBackground(mVerifyEmailCodeTiming, DensityUtil2.dpToPx(1), DensityUtil2.dpToPx(3), 0, getResources().getColor(R.color.color_3697DD));

            }
        }
    }

    /**
     * The local named phone holds whichever account is typed, email included; a bindType other
     * than 1 or 2 passes without a check.
     */
    private boolean checkAccountValid() {
        String phone = mEditBindAccount.getText().toString();
        if (this.bindType == 1 && !MiscUtils.isPhoneNumber(phone)) {
            mVerifyAccountTip.setText(getString(R.string.invalid_mobile_number));
            mVerifyAccountTip.setVisibility(View.VISIBLE);
            return false;
        }
        if (this.bindType == 2 && !MiscUtils.isEmailStrict(phone)) {
            mVerifyAccountTip.setText(getString(R.string.Invalid_Email_please_re_enter));
            mVerifyAccountTip.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    /**
     * 启动页面
     *
     * @param context  context
     * @param phone    phone
     * @param email    email
     * @param loginTab loginTab
     */
    public static void start(Context context, String token, String phone, String email, int loginTab, String encryptPwd, String randomNum, String loginName) {
        // Defaults to phone binding (bindType 1).
        startWithBindType(context, token, phone, email, loginTab, encryptPwd, randomNum, loginName, 1);
    }

    /**
     * The extra keys must match the ones initViews reads; loginTab travels under the key
     * "loginType".
     */
    public static void startWithBindType(Context context, String token, String phone, String email, int loginTab, String encryptPwd, String randomNum, String loginName, int bindType) {
        Intent intent = new Intent(context, BindPhoneOrEmailActivity.class);
        intent.putExtra("token", token);
        intent.putExtra("phone", phone);
        intent.putExtra("email", email);
        intent.putExtra("loginType", loginTab);
        intent.putExtra("loginName", loginName);
        intent.putExtra("encryptPwd", encryptPwd);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("bindType", bindType);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.login_bind_phone_or_email_layout;
    }

    private void updateUiForType(int type) {
        if (mEditIdCard == null || mVerifyCodeTiming == null) {
            return;
        }
        // Limits the ID field to ASCII letters and digits; this is set again on every type switch.
        mEditIdCard.setKeyListener(
                DigitsKeyListener.getInstance("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789")
        );
        // Phone mode takes digits only and at most 11 characters; email mode takes text and at
        // most 60 characters.
        if (type == 1) {
            // Only resets the label while no code has been sent, so a running countdown or resend
            // label is kept.
            if (!phoneCodeSent) {
                mVerifyCodeTiming.setText("短信验证码");
            }
            mVerifyCodeTiming.setVisibility(View.VISIBLE);
            mVerifyEmailCodeTiming.setVisibility(View.INVISIBLE);
            mEditVerifyCode.setHint("请输入短信验证码");
            mEditBindAccount.setInputType(InputType.TYPE_CLASS_NUMBER);
            mEditBindAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            mEditBindAccount.setHint("请输入手机号");
            mEditBindAccount.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_double_factor_phone_blue), null, null, null);
        } else {
            if (!emailCodeSent) {
                mVerifyEmailCodeTiming.setText(getString(R.string.Email_Verification_Code));
            }
            mVerifyCodeTiming.setVisibility(View.INVISIBLE);
            mVerifyEmailCodeTiming.setVisibility(View.VISIBLE);
            mEditVerifyCode.setHint("请输入邮箱验证码");
            mEditBindAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
            mEditBindAccount.setInputType(InputType.TYPE_CLASS_TEXT);
            mEditBindAccount.setHint("请输入邮箱");
            mEditBindAccount.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_double_factor_mail_blue), null, null, null);
        }
    }

    /**
     * Checks only that all three fields are non-empty; format checks happen on click in
     * checkAccountValid.
     */
    private void updateConfirmButton() {
        boolean ready = !TextUtils.isEmpty(mEditBindAccount.getText())
                && !TextUtils.isEmpty(mEditVerifyCode.getText())
                && !TextUtils.isEmpty(mEditIdCard.getText());
        if (!ready) {
            mBindConfirmBtn.setEnabled(false);
            ViewDrawableHelper.setStrokedBackground(mBindConfirmBtn, 0, DensityUtil2.dpToPx(3), 0, getResources().getColor(R.color.color_B2B2B2));
        } else {
            mBindConfirmBtn.setEnabled(true);
            ViewDrawableHelper.setStrokedBackground(mBindConfirmBtn, DensityUtil2.dpToPx(1), DensityUtil2.dpToPx(3), 0, getResources().getColor(R.color.color_3697DD));
        }
    }

    private void dismissImageCodeDialog() {
        if (imageCodeDialog != null && imageCodeDialog.isPopupShowing()) {
            imageCodeDialog.dismissPopup();
        }
    }

    /**
     * Built once per activity; errors show inside the popup, onRefresh fetches a new image, and
     * onConfirm retries verifyCode with the typed answer, which getVerifyParams then sends as
     * "imageCode".
     */
    private void initImageCodeDialog() {
        if (imageCodeDialog == null) {
            imageCodeDialog = new ImageCodePopup(getActivity());
            imageCodeDialog.setErrorInPopup(true);
            imageCodeDialog.setCustomErrorMessage("验证码不正确");
            imageCodeDialog.setCallback(new ImageCodePopup.ImageCodeCallback() {
                @Override
                public void onRefresh() {
                    presenter.sendVerifyCode();
                }

                @Override
                public void onConfirm(String code) {
                    imageCode = code;
                    presenter.verifyCode();
                }
            });
        }
    }

    @Override
    public void showVerifyError(int code, String message) {
        // Drops the captcha answer so that the next verify request leaves "imageCode" out.
        imageCode = null;
        handleErrorCode(code, message);
    }

    @Override
    public void showLoginError(int code, String message) {
        if (mVerifyIdCardTip == null || presenter == null) {
            return;
        }
        // Relies on imageCodeDialog from initViews. Codes 90001 and 900363 close the popup and
        // toast; 90002 shows the message in the open popup or fetches a new captcha; all other
        // codes close the popup and go to handleErrorCode.
        if (code == 90001 || code == 900363) {
            if (imageCodeDialog.isPopupShowing()) {
                imageCodeDialog.dismissPopup();
            }
            CustomToast.showAppToast(message);
        } else if (code == 90002) {
            if (imageCodeDialog.isPopupShowing()) {
                imageCodeDialog.showError(message);
            } else {
                presenter.sendVerifyCode();
            }
        } else {
            if (imageCodeDialog.isPopupShowing()) {
                imageCodeDialog.dismissPopup();
            }
            handleErrorCode(code, message);
        }
    }

    @Override
    public void onWeakPassword(String smsPass, String userLogin) {
        if (imageCodeDialog != null && imageCodeDialog.isPopupShowing()) {
            imageCodeDialog.dismissPopup();
        }
        // Closes any captcha popup first; the dialog's button opens SetNewImPwdActivity with the
        // smsPass and userLogin passed in.
        DialogUtils.showWeakPasswordDialog(this, "", "", "", vv ->
                SetNewImPwdActivity.startWithPassport(this, smsPass, "", userLogin));
    }

    @Override
    public void onCodeVerified(int code) {
        if (mVerifyCodeTip == null || presenter == null) {
            return;
        }
        // Drops the used captcha answer so that a later send asks for a new one.
        imageCode = null;
        if (imageCodeDialog != null && imageCodeDialog.isPopupShowing()) {
            imageCodeDialog.dismissPopup();
        }
        // Only code 0 clears the tip; handleErrorCode also calls this for 10025 and 10026, where
        // the countdown still starts but the message stays.
        if (code == 0) {
            mVerifyCodeTip.setText("");
        }
        // Starts the countdown and marks as sent only the channel chosen by the current bindType.
        if (this.bindType == 1) {
            phoneCodeTimer.start();
            phoneCodeSent = true;
        } else {
            emailCodeTimer.start();
            emailCodeSent = true;
        }
    }

    @Override
    public void onCodeSent(int code, String imgCode) {
        // Loads the new captcha into the popup and shows it under the visible send button; a popup
        // already open only gets its image refreshed.
        imageCodeDialog.loadCaptchaImage(imgCode);
        if (!imageCodeDialog.isPopupShowing()) {
            imageCodeDialog.showPopupAndClearError(this.bindType == 1 ? mVerifyCodeTiming : mVerifyEmailCodeTiming);
        }
    }

    @Override
    public void onLoginSuccess(MultiLoginResponse response) {
        // Skips the work if the activity is already closing.
        if (isFinishing()) {
            return;
        }
        CustomToast.showAppToast(getString(R.string.double_factor_bind_success));
        if (imageCodeDialog.isPopupShowing()) {
            imageCodeDialog.dismissPopup();
        }
        PreferenceUtils.setLoginTab(this.loginType);
        // The uid is stored under a per-login-name key, e.g. loginName "u1" gives
        // "double_factor_verify_login_uid_u1".
        PreferenceUtils.putString2(String.format("%s_%s", "double_factor_verify_login_uid", loginName), response.getHeader().getLoginUid());
        MutiLoginHelper.updateMultiUserInfo(this, response.getData(), response.getHeader(), loginType, encryptPwd, randomNum, loginName, true);
    }

    @Override
    protected void initViews() {
        setImmersiveStatusBar(true, findViewById(R.id.title_parent));
        Intent intent = getIntent();
        if (intent != null) {
            token = intent.getStringExtra("token");
            phone = intent.getStringExtra("phone");
            email = intent.getStringExtra("email");
            loginName = intent.getStringExtra("loginName");
            randomNum = intent.getStringExtra("randomNum");
            encryptPwd = intent.getStringExtra("encryptPwd");
            // When an extra is missing, loginType defaults to 3 and bindType to 1.
            loginType = intent.getIntExtra("loginType", 3);
            bindType = intent.getIntExtra("bindType", 1);
        }
        setTitle("账号绑定");
        setTitleBarLineVisibility(View.INVISIBLE);
        getTitleBarView().setBackgroundColor(Color.TRANSPARENT);
        // Listeners come first so that the label updateUiForType sets fires the button watchers
        // while the timers already exist; the dialog must exist before any presenter callback uses
        // it.
        initListeners();
        initImageCodeDialog();
        updateUiForType(this.bindType);
        // Both buttons are styled here because only the visible one had its label set, and the
        // confirm button starts disabled.
        refreshSendCodeButton(1);
        refreshSendCodeButton(2);
        updateConfirmButton();
    }


    @Override
    protected void onDestroy() {
        // Timers are stopped before super.onDestroy, and nulling them makes refreshSendCodeButton
        // treat them as not running.
        if (phoneCodeTimer != null) {
            phoneCodeTimer.stop();
            phoneCodeTimer = null;
        }
        if (emailCodeTimer != null) {
            emailCodeTimer.stop();
            emailCodeTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public DoubleFactorPresenter createPresenter() {
        return new DoubleFactorPresenter();
    }

    @Override
    public HashMap<String, Object> getVerifyParams() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        // "receive" is the phone or email now in the field; "imageCode" is only added while a
        // captcha answer is held, i.e. between onConfirm and the next verified or error callback.
        paramsMap.put("receive", mEditBindAccount.getText().toString());
        paramsMap.put("userlogin", loginName);
        paramsMap.put("token", token);
        paramsMap.put("userFrom", loginType);
        paramsMap.put("type", bindType);
        if (!TextUtils.isEmpty(imageCode)) {
            paramsMap.put("imageCode", imageCode);
        }
        paramsMap.put("deviceType", "APP");
        return paramsMap;
    }

    @Override
    public Map<String, Object> getSendCodeParams() {
        // The same fields as the verify request, but never the captcha answer.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userlogin", loginName);
        paramsMap.put("userFrom", loginType);
        paramsMap.put("token", token);
        paramsMap.put("receive", mEditBindAccount.getText().toString());
        paramsMap.put("type", bindType);
        paramsMap.put("deviceType", "APP");
        return paramsMap;
    }


    @Override
    public Map<String, Object> getLoginParams() {
        // Reads all three fields live at call time; "bindReceive" is the typed phone or email and
        // "type" tells the server which one it is.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userlogin", loginName);
        paramsMap.put("userFrom", loginType);
        paramsMap.put("token", token);
        // 验证账号
        paramsMap.put("bindReceive", mEditBindAccount.getText().toString());
        paramsMap.put("deviceNo", DeviceInfoUtil.getDeviceId(this));
        // 验证码
        paramsMap.put("code", mEditVerifyCode.getText().toString());
        // 证件号
        paramsMap.put("certNum", mEditIdCard.getText().toString());
        // 验证类型 1 短信 2邮件
        paramsMap.put("type", bindType);
        paramsMap.put("deviceType", "APP");
        paramsMap.put("appType", "2");
        paramsMap.put("platform", "2");
        paramsMap.put("versionCode", KeyboardUtils.getVersionCode(this));
        return paramsMap;
    }

    @Override
    public void showLoading() {
        LoadingDialogUtil.showLoading(this);
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtil.dismissLoading();
    }

    public void handleErrorCode(int code, String message) {
        // Returns when the views are unbound or there is no presenter.
        if (mVerifyCodeTip == null || presenter == null) {
            return;
        }
        // 图形验证码 alert
        if (90002 == code || 90003 == code) {
            // Both codes fetch a new captcha; only 90002 also shows the message in red, both in
            // the open popup and under the code field.
            presenter.sendVerifyCode();
            if (90002 == code) {
                if (imageCodeDialog.isPopupShowing()) {
                    imageCodeDialog.showError(message);
                }
                mVerifyCodeTip.setTextColor(getResources().getColor(R.color.color_d44444));
                mVerifyCodeTip.setText(message);
            }
        } else if (10019 == code
                || 10020 == code
                || 10021 == code
                || 10022 == code
        ) {
            // 账号
            mVerifyAccountTip.setTextColor(getResources().getColor(R.color.color_d44444));
            // Account errors show under the account field and close the captcha popup.
            mVerifyAccountTip.setText(message);
            mVerifyAccountTip.setVisibility(View.VISIBLE);
            dismissImageCodeDialog();
        } else if (10023 == code ||
                10024 == code ||
                10025 == code ||
                10026 == code ||
                644 == code) {
            // 验证码
            if (code == 10025 || code == 10026) {
                // 显示橙色，并继续倒计时
                onCodeVerified(code);
                // onCodeVerified runs first, so the countdown starts; the orange colour and the
                // message set afterwards stay, since it only clears the tip for code 0.
                mVerifyCodeTip.setTextColor(getResources().getColor(R.color.color_E0863E));
            } else {
                mVerifyCodeTip.setTextColor(getResources().getColor(R.color.color_d44444));
            }
            mVerifyCodeTip.setText(message);
            dismissImageCodeDialog();
        } else if (10050 == code) {
            // 身份证
            mVerifyIdCardTip.setTextColor(getResources().getColor(R.color.color_d44444));
            mVerifyIdCardTip.setText(message);
            dismissImageCodeDialog();
        } else if (10051 == code) {
            // 验证码 橘色
            mVerifyCodeTip.setText(message);
            mVerifyCodeTip.setTextColor(getResources().getColor(R.color.color_E0863E));
            dismissImageCodeDialog();
        } else if (1002 == code) {
            // Code 1002 ends the screen after a toast; every code not listed above falls to a
            // plain toast.
            CustomToast.showAppToast("当前页面已失效，请重新登录");
            finish();
        } else {
            CustomToast.showAppToast(message);
        }
    }

}
