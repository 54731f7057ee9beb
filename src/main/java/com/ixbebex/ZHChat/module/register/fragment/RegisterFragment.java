/*
 * Runs a registration form that signs a user up by phone number or by email, chosen by
 * registerType. Local checks guard each step, requests go to the presenter, and results come back
 * through the view callbacks. In phone mode, tapping the code field validates the number and asks
 * the presenter for a verification code; onSendCodeResult then shows a captcha popup. Confirming
 * the popup stores imageCode and submits, and onRegisterResult starts the resend countdown.
 * Tapping the register button runs validateForm, disables the button and asks the presenter to
 * check the account; onCheckPassed or onCheckFailed then enables it again. setRegisterMode must
 * run before initViews, because initViews reads registerType to configure the fields.
 */
package com.ixbebex.ZHChat.module.register.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import cn.com.chinamoney.ideal.rmb.R;

import com.cfca.mobile.sipedit.SipEditText;
import com.cfca.mobile.sipedit.SipEditTextDelegator;
import com.cfca.mobile.sipkeyboard.DisorderType;
import com.cfca.mobile.sipkeyboard.SIPKeyboardType;
import com.ixbebex.ZHChat.base.MvpFragment;
import com.ixbebex.ZHChat.commonview.ImageCodePopup;
import com.ixbebex.ZHChat.commonview.ResendCountdown;
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.module.login.AgreeActivity;
import com.ixbebex.ZHChat.module.register.RegisterSuccessActivity;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.ZHChat.utils.PreferenceUtils;
import com.ixbebex.ZHChat.utils.ScreenAdapter;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Des：手机号码/邮箱注册页
 */
public class RegisterFragment extends MvpFragment<RegisterFragmentView, RegisterFragmentPresenter> implements RegisterFragmentView {

    /**
     * Holds the phone number in mode 1 and the email in mode 2; setupInputMode sets its length
     * limit and hint for the mode.
     */
    @BindView(R.id.fragment_register_iphone_phonenum)
    EditText mPhoneNumEdt;

    @BindView(R.id.fragment_register_iphone_verification_code)
    EditText mVerificationCodeEdt;

    /**
     * Both password fields use the secure keyboard set up in setupSipEditText; their contents are
     * read only as encrypted values and input lengths.
     */
    @BindView(R.id.fragment_register_iphone_password_edt)
    SipEditText mPasswordEdt;

    @BindView(R.id.fragment_register_iphone_confirm_password_edt)
    SipEditText mConfirmPasswordEdt;

    @BindView(R.id.fragment_register_tv_agreement)
    TextView mAgreementTv;

    @BindView(R.id.fragment_register_iphone_back)
    View mBackView;

    /**
     * Shared by local validation, server errors and the 205 notice, so its text and colour are
     * reset before each use.
     */
    @BindView(R.id.fragment_register_iphone_phonenum_error)
    TextView mPhoneErrorTv;

    @BindView(R.id.fragment_register_iphone_agree_cb)
    CheckBox mCheckBox;

    @BindView(R.id.fragment_register_iphone_register)
    View mRegisterBtn;

    /**
     * Shown only when onCheckFailed receives code 644.
     */
    @BindView(R.id.fragment_register_iphone_verification_code_error_rv)
    TextView mCodeErrorRv;

    @BindView(R.id.fragment_register_iphone_password_error_rv)
    TextView mPwdErrorTv;

    @BindView(R.id.fragment_register_iphone_confirm_password_error_rv)
    TextView mConfirmPwdErrorTv;

    @BindView(R.id.fragment_register_iphone_send)
    Button mSendCodeBtn;

    @BindView(R.id.fragment_register_iphone_scrollview)
    ScrollView scrollView;

    /**
     * Anchor view that the captcha popup is shown against.
     */
    @BindView(R.id.popup_anchor)
    View ll;

    /**
     * Cached in initViews together with context; both are null before that call.
     */
    private Activity activity;

    private Context context;

    /**
     * Built in initViews with 60 and 1; while it is counting, edits to the address field keep the
     * send button disabled.
     */
    private ResendCountdown countDownHelper;
    /**
     * Created only in phone mode by setupInputMode and stays null in email mode, which is why
     * onRegisterResult checks it before use.
     */
    private ImageCodePopup imageCodeDialog;
    /**
     * Set only by checkAgreement and kept so that onDestroy can cancel a toast still showing.
     */
    private Toast toast;

    /**
     * Static, so one value is shared by every instance and kept when the fragment is recreated;
     * receiverSMSCode uses it to skip a code it has already filled in.
     */
    private static String lastSmsCode = "";

    /**
     * Address text as of the last focus-loss check, so leaving the field without changing it does
     * not validate again.
     */
    private String lastPhoneText = "";
    /**
     * Captcha text typed in the popup; getRegisterParams sends it in phone mode only.
     */
    private String imageCode;

    private int registerType = 1;// 默认为手机号注册 1为手机号注册  2为邮箱注册
    /**
     * Only the value 2 matters: getCheckParams maps 2 to createSource "4" and any other value to
     * "3".
     */
    private int sourceType = 1;

    /**
     * In phone mode, makes the address field numeric, caps it at 11 characters and creates the
     * captcha popup. In email mode, it caps the field at 60 characters, leaves the input type
     * unchanged and swaps the hints and labels to email wording. The code field is numeric in both
     * modes.
     */
    private void setupInputMode() {
        mVerificationCodeEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
        if (registerType == 1) {
            mPhoneNumEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
            mPhoneNumEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            initImageCodeDialog();
        } else {
            mPhoneNumEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
            mPhoneNumEdt.setHint(LanguageHelper.getAppString(R.string.Enter_Email));
            mVerificationCodeEdt.setHint(LanguageHelper.getAppString(R.string.Enter_Email_verification_code));
            mSendCodeBtn.setText(LanguageHelper.getAppString(R.string.Email_Verification_Code));
            mPhoneErrorTv.setText(LanguageHelper.getAppString(R.string.Invalid_Email_please_re_enter));
        }
    }

    /**
     * 注册条款
     */
    private synchronized boolean checkAgreement() {
        // Shows a toast and fails when the box is unchecked; its message is separate from the
        // error labels.
        if (!mCheckBox.isChecked()) {
            toast = Toast.makeText(getContext(), LanguageHelper.getAppString(R.string.please_agreement_user_private), Toast.LENGTH_SHORT);
            toast.show();
            return false;
        }

        return true;
    }

    private boolean checkConfirmPassword() {
        // Passes the confirm label and both password fields to RegisterFormValidator, which
        // returns whether they match.
        return RegisterFormValidator.checkPasswordMatch(mConfirmPwdErrorTv, mPasswordEdt, mConfirmPasswordEdt);
    }

    private boolean checkPassword() {
        // Passes the password label and field to RegisterFormValidator for the length check.
        return RegisterFormValidator.checkPasswordLength(mPwdErrorTv, mPasswordEdt);
    }

    /**
     * Writes the invalid-address text for the current mode into the shared label before
     * validating. onCheckFailed or onRegisterResult may have left a server message there.
     */
    private boolean checkPhoneOrEmail() {
        if (registerType == 1) {
            mPhoneErrorTv.setText(getResources().getString(R.string.Invalid_Mobile_please_re_enter));
            return RegisterFormValidator.checkPhoneNumber(mPhoneErrorTv, mPhoneNumEdt);
        } else {
            mPhoneErrorTv.setText(getResources().getString(R.string.Invalid_Email_please_re_enter));
            return RegisterFormValidator.checkEmailField(mPhoneErrorTv, mPhoneNumEdt);
        }
    }

    /**
     * The && chain stops at the first failure, so one tap reports at most one problem. For
     * example, an unchecked box gives only the agreement toast and skips every other check. The
     * confirm match is checked before the password length.
     */
    private boolean validateForm() {
        return checkAgreement() &&
                checkPhoneOrEmail() &&
                checkConfirmPassword() &&
                checkPassword() &&
                checkVerificationCode();
    }

    private boolean checkVerificationCode() {
        // Trims the text first, so a code of spaces alone counts as empty; the message language
        // follows LanguageHelper.isChineseLocale.
        if (TextUtils.isEmpty(mVerificationCodeEdt.getText().toString().trim())) {
            ToastUtil.showShortToast(LanguageHelper.isChineseLocale()?"请填写验证码":"Enter verification code");
            return false;
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register_iphone;
    }

    @Override
    protected RegisterFragmentPresenter createPresenter() {
        return new RegisterFragmentPresenter();
    }

    /**
     * Has effect only when called before initViews; otherwise the defaults of 1 and 1 remain in
     * place.
     */
    public void setRegisterMode(int registerType, int sourceType) {
        this.registerType = registerType;
        this.sourceType = sourceType;
    }

    @Override
    protected void initViews() {
        activity = getActivity();
        context = getContext();

        LanguageHelper.highlightAgreements(mAgreementTv, context);

        countDownHelper = new ResendCountdown(mSendCodeBtn, LanguageHelper.getAppString(R.string.Resend), 60, 1, context);
        // The send button starts disabled and is enabled only by the address watcher below.
        mSendCodeBtn.setEnabled(false);

        // The guard avoids registering the same subscriber twice, which EventBus rejects. Because
        // receiverSMSCode is sticky, the most recent matching sticky event is delivered as soon as
        // registration happens.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // setupInputMode runs here, so registerType has to be set before this point.
        setupInputMode();
        setupSipEditText(mPasswordEdt);
        setupSipEditText(mConfirmPasswordEdt);

        // Sets the register button's initial state from the empty fields.
        updateRegisterButton();

        // The saved agreement state is restored before the listener is attached, so the restore
        // does not write the preference back. Each later toggle is saved.
        boolean checkBoolean = PreferenceUtils.getBoolean2("REGISTER_AGREE_TAG", false);
        mCheckBox.setChecked(checkBoolean);
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceUtils.putBoolean2("REGISTER_AGREE_TAG", isChecked);
            }
        });

        mPhoneNumEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables the send button only when the field has text and no countdown is
                // running. For example, typing during an active countdown keeps it disabled.
                if (TextUtils.isEmpty(s) || countDownHelper.isCounting()) {
                    mSendCodeBtn.setEnabled(false);
                } else {
                    mSendCodeBtn.setEnabled(true);
                }
                updateRegisterButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The code field affects only the register button's state, so only afterTextChanged does
        // any work.
        mVerificationCodeEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateRegisterButton();
            }
        });
    }

    /**
     * Validates each field when it loses focus. The address field is checked only if its trimmed
     * text differs from lastPhoneText. For example, typing "138", leaving, coming back and leaving
     * again without edits runs checkPhoneOrEmail once.
     */
    @OnFocusChange({R.id.fragment_register_iphone_phonenum, R.id.fragment_register_iphone_password_edt, R.id.fragment_register_iphone_confirm_password_edt})
    void onViewFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.fragment_register_iphone_phonenum:
                if (!hasFocus && !TextUtils.equals(lastPhoneText, mPhoneNumEdt.getText().toString().trim())) {
                    lastPhoneText = mPhoneNumEdt.getText().toString().trim();
                    checkPhoneOrEmail();
                }
                break;
            case R.id.fragment_register_iphone_password_edt:
                if (!hasFocus) {
                    checkPassword();
                }
                break;
            case R.id.fragment_register_iphone_confirm_password_edt:
                if (!hasFocus) {
                    checkConfirmPassword();
                }
                break;
        }
    }

    /**
     * Both agreement links open AgreeActivity, with type 1 for the user agreement and 2 for the
     * privacy policy. Both password hint views share one dialog.
     */
    @OnClick({R.id.user_agreement_user_tv, R.id.user_agreement_privacy_tv, R.id.fragment_register_iphone_verification_code, R.id.fragment_register_iphone_register, R.id.fragment_register_iphone_back, R.id.fragment_register_iphone_password_hint, R.id.fragment_register_iphone_confirm_password_hint})
    void onClickView(View view) {
        switch (view.getId()) {
            case R.id.user_agreement_user_tv:
                AgreeActivity.startWithType(getActivity(), 1);
                break;
            case R.id.user_agreement_privacy_tv:
                AgreeActivity.startWithType(getActivity(), 2);
                break;
            case R.id.fragment_register_iphone_verification_code:
                // A code is requested only after the address passes validation.
                if (!checkPhoneOrEmail()) break;

                // Phone mode first requests a captcha, and submitRegister runs later from the
                // popup's confirm callback. Email mode calls submitRegister straight away.
                if (registerType == 1) {
                    presenter.sendVerificationCode();
                } else {
                    presenter.submitRegister();
                }
                break;
            case R.id.fragment_register_iphone_back:
                activity.finish();
                break;
            case R.id.fragment_register_iphone_password_hint:
            case R.id.fragment_register_iphone_confirm_password_hint:
                RegisterFormValidator.showPasswordHintDialog(context);
                break;
            case R.id.fragment_register_iphone_register:
                if (validateForm()) {
                    // Disabled before the request so repeated taps do not send it again;
                    // onCheckPassed and onCheckFailed enable it again.
                    mRegisterBtn.setEnabled(false);
                    presenter.checkAccountRegistered();
                }
                break;
        }
    }

    /**
     * Enables registering only when the address and code are non-empty after trimming and both
     * password fields have a non-zero getInputLength. The password lengths come from the secure
     * fields because their plain text is not read here.
     */
    private void updateRegisterButton() {
        // Returns early while the views are unbound.
        if (mPhoneNumEdt == null || mVerificationCodeEdt == null) {
            return;
        }

        boolean enableRegister = (!TextUtils.isEmpty(mPhoneNumEdt.getText().toString().trim()))
                && (!TextUtils.isEmpty(mVerificationCodeEdt.getText().toString().trim()))
                && (mPasswordEdt.getInputLength() > 0)
                && (mConfirmPasswordEdt.getInputLength() > 0);

        if (enableRegister) {
            mRegisterBtn.setEnabled(true);
        } else {
            mRegisterBtn.setEnabled(false);
        }
    }

    /**
     * Builds the account-check request. Each password is sent as an encrypted value plus its own
     * random key. The email and telephone entries exclude each other: in phone mode with
     * 13800000000 typed, telephone is that number, email is "" and type is "PHONE".
     */
    @Override
    public Map<String, Object> getCheckParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("confirmPassword", RegisterFormValidator.getEncryptedInput(mConfirmPasswordEdt));
        params.put("confirmRandKey", RegisterFormValidator.getEncryptedRandomNum(mConfirmPasswordEdt));
        params.put("password", RegisterFormValidator.getEncryptedInput(mPasswordEdt));
        params.put("randKey", RegisterFormValidator.getEncryptedRandomNum(mPasswordEdt));
        params.put("email", registerType == 1 ? "" : mPhoneNumEdt.getText().toString().trim());
        params.put("telephone", registerType == 1 ? mPhoneNumEdt.getText().toString().trim() : "");
        params.put("type", registerType == 1 ? "PHONE" : "EMAIL");
        params.put("validateCode", mVerificationCodeEdt.getText().toString().trim());
        params.put("validateCode", mVerificationCodeEdt.getText().toString().trim());

        // sourceType 2 gives "4"; every other value gives "3".
        params.put("createSource", sourceType == 2 ? "4" : "3");
        return params;
    }

    /**
     * Re-enables the button, opens the success screen and finishes the host activity, so this form
     * is not returned to.
     */
    @Override
    public void onCheckPassed() {
        mRegisterBtn.setEnabled(true);
        activity.startActivity(new Intent(context, RegisterSuccessActivity.class));
        activity.finish();
    }

    /**
     * Maps known numeric server codes to the label next to the field concerned; other codes, and
     * an empty code, show errorMsg as a toast. A non-numeric code makes Integer.parseInt throw
     * before any label changes. The button is enabled again in every branch that returns.
     */
    @Override
    public void onCheckFailed(String code, String errorMsg) {
        if (!TextUtils.isEmpty(code)) {
            switch (Integer.parseInt(code)) {
                case 643:// 前后两次密码不一致
                    mConfirmPwdErrorTv.setVisibility(View.VISIBLE);
                    mConfirmPwdErrorTv.setText(LanguageHelper.getAppString(R.string.pwd_conPwd_incons));
                    break;
                case 10003:// 注册用户密码不符合要求
                    mPwdErrorTv.setVisibility(View.VISIBLE);
                    mPwdErrorTv.setText(LanguageHelper.getAppString(R.string.register_pwd_hint));
                    break;
                case 10001:// 邮箱已存在
                    mPhoneErrorTv.setVisibility(View.VISIBLE);
                    mPhoneErrorTv.setText(LanguageHelper.getAppString(R.string.Existed_Email_please_re_enter));
                    break;
                case 10002:// 手机号已存在
                    mPhoneErrorTv.setVisibility(View.VISIBLE);
                    mPhoneErrorTv.setText(LanguageHelper.getAppString(R.string.Existed_Mobile_please_re_enter));
                    break;
                case 644:// 验证码错误
                    mCodeErrorRv.setVisibility(View.VISIBLE);
                    mCodeErrorRv.setText(LanguageHelper.getAppString(R.string.Verification_code_error));
                    break;
                default:
                    ToastUtil.showShortToast(errorMsg);
                    break;
            }
        } else {
            ToastUtil.showShortToast(errorMsg);
        }
        mRegisterBtn.setEnabled(true);
    }

    @Override
    public void showLoading() {
        LoadingDialogUtil.showLoading(context);
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtil.dismissLoading();
    }

    /**
     * Applies the same settings to both password fields: keys in their normal order, a QWERTY
     * layout, at most 20 characters, the last character visible and the keyboard closed by a tap
     * outside it. The server random, output type and cipher type set how getEncryptedInput values
     * are produced. invalidate redraws the field after the changes.
     */
    private void setupSipEditText(final SipEditText edit) {
        edit.setDisorderType(DisorderType.NONE);
        edit.setKeyAnimation(true);
        edit.setHasButtonClickSound(true);
        edit.setLastCharacterShown(true);
        edit.setOutSideDisappear(true);// 点空白消失
        edit.setServerRandom("MTIzNDU2Nzg5MDk4NzY1NA==");
        edit.setOutputValueType(2);
        edit.setCipherType(1);// 加密
        edit.setSipKeyBoardType(SIPKeyboardType.QWERT_KEYBOARD);
        edit.setPasswordMaxLength(20);
        edit.setPasswordMinLength(0);
        edit.setSpaceKeyIcon("iVBORw0KGgoAAAANSUhEUgAAAXQAAAA8CAYAAAB2H0HmAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyZpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNi1jMDY3IDc5LjE1Nzc0NywgMjAxNS8wMy8zMC0yMzo0MDo0MiAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENDIDIwMTUgKFdpbmRvd3MpIiB4bXBNTTpJbnN0YW5jZUlEPSJ4bXAuaWlkOjQxRDI1QjcwMDNBNjExRTc4RkU2QjlGMjQzMTAxMTM0IiB4bXBNTTpEb2N1bWVudElEPSJ4bXAuZGlkOjQxRDI1QjcxMDNBNjExRTc4RkU2QjlGMjQzMTAxMTM0Ij4gPHhtcE1NOkRlcml2ZWRGcm9tIHN0UmVmOmluc3RhbmNlSUQ9InhtcC5paWQ6NDFEMjVCNkUwM0E2MTFFNzhGRTZCOUYyNDMxMDExMzQiIHN0UmVmOmRvY3VtZW50SUQ9InhtcC5kaWQ6NDFEMjVCNkYwM0E2MTFFNzhGRTZCOUYyNDMxMDExMzQiLz4gPC9yZGY6RGVzY3JpcHRpb24+IDwvcmRmOlJERj4gPC94OnhtcG1ldGE+IDw/eHBhY2tldCBlbmQ9InIiPz6tsXG2AAAXvUlEQVR42uxdC3hUxfWfuXc3LwhBUQk+QKG+ahWEJLuh+qe0ZhNQ8Bm1aJVWNLsEioIipVZTtZ+iIFhIslHro1qhxCflkd2o+ILdTfIBaYuPUrVWMVCJ5gHJJnvvzP/MZhP2ce9mNyzhkfP7vt27e+/ce2fO3PmdM+fOnKGcc4JAIBCIYx8SigCBQCCQ0BEIBAKBhI5AIBAIJHQEAoFAIKEjEAgEEjoCgUAgkNARCAQC0T8woAiOHCilCb9m/l07TyTetvGEKBMoMbxRVZ796dFafovVZSOcjtM6xin9rNpueuxw3p9zTvOtntVQER9TiXpI8qAax/ILvktofdg8MxjhJwTvGzo8/enKkgs6+13eNvcLhPFTOCUt8Oi1Ek5aQM6tEmwl47BVm1ae3ZEguWLjRkJHxIvCtVxu2Vw3WZA3cFMWNNAJrK3lrIMaQz0Zvu8+Ksm8yJ0H7b5UULeGquMGSicf7jxMKa7N4oTfAAxEuAo72lpIntW9K5mkTF5vH7c7QeR2P3ydG7xvf2Pri7DpV0IvLNmZ1NzQeiNQbRI8J6SHc0XZKXkLyHwZtigkdMQRxNpCwvLfVp+Dtnk6IVpWEf95SQlfWFJC2dGU7ylzt52sdna+oE3mQOeEM5WoaYc7H5yxaZGqhEvrKxJD5v2F6Qs/Sfe1N0Xt7rXs3T8WqDtJW97UPmWue0i89x18qelA5fVUxZaIhI5IACilPL/I/TRQ+e+1GYuc6tpb91P49dbRlG/V1/Es5HmELtESIlNO1+QX10x0lObsPHwuFzJNQ6iVwX8LrK6fAGM930tNdFbbzedYrO5fQebPCivLSRHl7yT3QQ9F070hEfpRVYVpdTzl8LZ8/xmU5eReSqt7hHH+CutDf6HpnbpLYLMFWyISOiKAOyrqjN9/Tvpsjba18Jd8XFkMDTpZm7SUmYX31tX29fqVS7KaE1nePJtrPmfkihhcFUOIytaDNZ+zaeX4bxPfS3CfrnTyCP89lQ0hhM4oSSWMjIpK5wH3CVjAt8BmUm88Cunu0SVXQt6AzWpsGQgk9GMQX25XbgQL6c+H0Qq9qanJd1Nfzy+cvTO9suyC/Ykhc3cxMNbSaNZiGKmfCdb861Pm7vpZol7Y9RCnQq8Izwf0eFoYU8fk2TxjDu5kOBIMccwAH1ZEvyDf5r4T+vartPzmQKQMvnbpKKQfK537NvTFxxuV0DmfptkrYGxtyEelZ/SqePxGOgKBFjpiAMBi89zDGNMdgkgpWUB46suEtnuEVa6R5GdKJ/8QSH3qppXmrw81P9PnuYd7veSymPoJVGoA+u9xwwBzD4U85oWm4R1d1hH9E5d4yPsKzug8+A7xo1NCHyZS1zmgDc4TvahEyxyU5B4o3wcR+zn/Gew/MZDIDd9f9XotQkZDmSfgk4yEjhjolnmR+34g89/rkwVd4Sg3rxC/pxS5L1cI3Qosl6GR9EK1k7imzqmbunFV1j8OJU/tHeQOojPiIyJ/MtnhLDX/pUc5WT0Pw7l5YWXwu8wcdvOL4efnFbl/QcJejMpJ5PFNK3NbAvK5khN+02EQ/fZqu/n6kLqwuq9lhBQeJHdyISjTV3IzTU+WlFBFtw6trttBCTyFTzMSOmKA4upiz7ADKnuecX5FFCvy1YmZpgXOwP9NFeaPLEXuQk7JRrBcDZGuDX66z6d8UFDknlFVYd7Yl3yVlHDDlj1ua1/OverO7UPbvB1zw6xXlUvS0wW22nO1zmFcTQqfZ6Mq5GxI738vwZh6WpgJPVhcK52m7U7Uu4tAuaWtDZ77wuQ5CPK2dEuD+1bL7BqrsyxnKz65SOiIwwAgu68Ip7/vl3tJ7CTGyKOJul6etfbHBxR1Tdf4eF03y9ZTM4ffHD5G3llhrrbY3MXQxa/QPpNnqIRsyLO6njEY6YJNK80t8eRty96aq8VwzrBuQjuV5QKJk/bw9OlJIz7v/t3m7Zzn97OHnvtXqvIJKlGfiTUPnPE6lWgbxECwl6lc+aRVbrkW/r6WOEKnzHJ3/SV0f/syKENReO+Hq+xDUKYLQf5LsfUhoSMSDLCe9lVXmP+kd9xidd8IrX8GdPff5lR+21GetVOMS+/LvQqsrjNhc8iEHphKv4hw5SExljyKtno3I8Nw1fMlZ3m1DjvLzU9BN58D05dpWeoBAc1SOrkl31Z7m6M8O+Zx9pTzuTxiH33RWZrzfrTzxEtZ1cfmhe+XKF3CCM8iCZ7trjIp4fPnnUvHHoCN1WJzvQmK45lgxQYKdi+RpL9iy0NCRxwZLIIWL2b/TQMCFTFD9lisrnegab4tG4kzES8P4wF02c8AMn8G8mPppeexJiMz/dbeYpk47LlP58+u+YoxtRKIZ7BOspFw3JlX5KpIzThh4brHzmuNqrhs7otUxi8Np3OjzFf0Vj6m0DmgsE4IK8zGqnLz30G5ZvWHfGVORmsdUxhLihgKysmJU2w1k3Qu16YQPgeKvhS08OiuovAVoEJGwzkR91AJO4doxGeRCLsY0odwiCFNEhPB9mHzREJHxNq4rZ6fcs7GhlnHmbCZAb9mMJ946Uee7o+8TJm7K1lV9t0DJuVvgMzTevEjLXOUm+6JtSfhKMupyptdcylh6oYIN8nBkoshg1Zvy/fXglweOTXzlHI9y59J0lC4VliW+L5ORm7Os7q08vtNdbm51HJ3/SDW2n6XhnX+aJfXhYjJV5/oFHp05JR7+i8R3iCQ+3Qo22lBLpz9IJ2voUL3h5nsNwAJPx5HD8+kMPXdWNMLlxsj8c3iZ5ytZGE1qRzg18DmdWylSOgDEmky3dhBaXZEg/TxtihN6a4oFvCnuZmm5xxx5CFdGrKvmbXepnXsglN+6K3UtXhd0xVf43Litxx5NKucAUnNd9jNT1J7fPKpLsvZAdapGYh4IxiJP9J394ip7+yJbxr2zs+3uh7MzTQ/Fz5yI4MP2tZMWxkoPyn0PLJY56rb4auUtLbbIoYeUrIFlNMHXb0J86uweVXrCnlFbhHt8pyQRpdEsoNHuTDC3why/7zlrDBfjS0DgYR+DOL1UlMjbBpjTS9GQKhMvVyPQCWJL442BE0LgdEUz2odc2rsm1rsOUdR2JMqIwWxzfrk+xiheUBueX2REVeFMUubYrmXGAkDJP3U1j3uhQWzXfdWleW+FlxOi9X1Efz8Uaz3Lrzrq9Smtt0aESulR/HpRSChIw4JKlPuJHozEyl1V5WZXzuc959avG2UT+moh58pMRMyJ6fA9+X9KSfO6Rimas2EpjVwNGZCb277RrixhodcgdA2SvkPwLqeF5C76rCbVlmK3O/AwbAZrXxUxLDFTvKexepWu/LJh+JTjUBCPw7gH6kSFySZE/XWKIaqJ/5rxnBXiXwNiuJD8Xtj6fgvLTbP/TzqzE/KgKl2QDbHHw65UUq+he/3gAyv080zJQ877OZXIi14P6H/CkhZvDQ+QYzFDru4GKbY0UXc5HNC+cmR7xt5GmdkedAOH3yvgmQXkxgIGs4fF/eoGAP/gCo01DVESSbI4NcaEmqGvC8JS/vrrvcsFERA1sB3PJOzciDPV2nUcwWU48uQbMpkJ7ZsJPQBCWhgcUbVU3u74DzgiXmJzidj/pdcH/a4YcpNj1usrnFgec7QYNtdnMi/pBL7AZz4/OGRHD3gtJsLC6yefJXwlVDus8MI/63cTFOJQ/OBl2pUwr5LS02+sM3rFSNoLgtVmdL04JC9+TbXvb0twEMDviCw2g/bYj3O0lyPUNhhBoHO6w2+2lmR+0hPOptrCiigzMAx0bsrhNzulZPIA7GM4+9a6UhT0b/UrehDsApXLDpSwOBciD4hI/X0WWCh1Qdb5UCky4emnja22p7dLzGyq+wmh8E47EK4+f1iclDAHdJASNpNeot6mDKz/kElae4bKy5uSpx+6f811/whA3R6KEaj1DN/QaxqBermj2FdBANY3HeqPvKpxVoTEnbAUuS5Ld/mmSV6enlWT5GlyP0Y3OcaTUWvMRELgRY64hhE5fIz2qcWe65XFF7H/YGg5F+GEDnnHUC0jVE4kPYEiYo0eYEoaFsUn0UPGQfC6j5kmeN5ifj4E5zKS6vtY/+nd2rghfHLCRZHS1eZpMnUIIdMqGKq7zXIb0g8dUgziRJJc1q/gfFeFY1lds1EprJntN1R9O8bV5nqeurpeqrmWWtnEqo+DXVyflgPEax29SUg7TtoquFGx4qsBqiV6Zzx6T3Ooa6NJowk7XNsCUjoiOMEG0tN/8q31l6WkZr5D0HwIS4Cu3kNbNboEys3bGlw+7T5XHrCaTfdF5dLYpXpC9hEHe4nYrF42zun9JAtYZkRuoLxqQVFnou6/6uE706mKSEhDDqJ9xdAho8EKRi/4nJUmOojyNfq9vIwRpQltmPTypyWvsjcb1EzVVjgydrKkEYQvVC0hSU7xzXvaVlMOP1N+Lh4IPHUiUMnfBtwUe2KrVdCvtxQftH32AqQ0BHHERz27JpjJa/ejo6RQNAvBxFxpPHP2GNqaG9g93r7uNND3RJuJYzcGvPv2nkiaW9dFtmZiFxqT/XxsnyrtjKDM/7nsOfeq2OZn0EYK9NbnQoy8uGZ42TNkf6Bmbkl+cU1lVwR7zZ4VlfWaZtBpjd3D3WFbtOeWPxHlMi/xacfCR0RhFRj8mm9penkvlGqwt+DBmiMNMbIP2UjnWLkSb0uAu1VOu4AInhAx6pblmpIekLv3A5jshdrK8RfNDhEGXDyHe84MAis9pmxnC7in3M9P0bXKBtNQneW5Xw1dU7dJT6fbz38HRlKsLTBIEuFTxVl+aIq4NKcndA7ynU1eBbDQ3MflegC0dPqSSDRbwmLOkmshVOy2FGW/XK8k8QQSOjHNdatGv9Nr13sIpdoNkbto9K8TStNvcZsmVnyRcruPXtu17a0aCdNMSxbt2J8A9aINkR4A6Y2TnSUmTd38bmUzoOGfQDJNfbXW1ERC37q7BqTorK3QClcEMiBj8jSdRvLcvbEco2ANf7g1GLPmhAyF36cJHmzt4P9UuM58RoM9N+D2OBPxAQtWo7PxdFpa3AcYnTEhE+jr1yWZ/VcTTh7TefcV51283Wx3EcszAz8s0wnEy9W2823HGpZLFb3ahLHJBkuCs95vraSIZ+RWH25PSdJpU67aX20JIHgXPXx1RHpAGNaRCnMMBiSx/jH4Vvdf4J286serTbkN2LMVakcYXhfH/bTovVcwU+nQi0EJHRCfwe+sympuUHELpJLAOJzW37c7xv5RLmDeTDweLfSFT2EKL1bUFLM5nU4YMrVz32HkDostPCT2DRxEmp5yJeOJNb7tF1MiROlphFCfsbyC/rYRLz6ZkZKwdKPJDHIXPNE7TPYLCD0z9hzqgl8/ZPlLlyvmEq2OBZMdTTiZwQkf31Vfuj++hEdArBpI7AP22V+G2LzjKczYHvxgLRr7V/QvG+Z+PUsH2On1++pxtp7b7Or/WHQlE6A6DIekqRe2YB03krjjk1wataivkoRaqtZYSfi7cwMcIb5QI9Y9VHHWxYU13EC0RZ6ehuS0tmbWG1JWsUKV7Sr14gbzte8+w4OPeDjJZc8UrSlalJtOHu/+2e8n7UMZzwuSzOjX5YJm8XvI6KLbcsHI4U1LILQfvx58BOUT0RAwSzTUmkS+6/yenGLxrH53QjK0bCX3AwWLz/Bno8kL4eU6f3CfaSqIeOGpl8gh5dce3LIsrbCbUcmGIKyF2dvqSEsMVTnv2P483QrcUuURYhbk65V47VBpyWzNrFX7z2RoJmkDPdXYtfh17U4NzmoDkBakbgeSNcP9U/aGl5HWnPde/UlBfYtAcOdGT1x3l5muwdaPLZSDiO/+CwYfuOhAv5taDuVTmLM15P+iQ+P2+5e76ueSA9zp/eFf/eOPYrH6goO8njsj6yHk8WjIS3c4jwsT6Sfd3svGkpc2djS9A3dygIWxFonKhZJDrVV9HBZD61bHdkdOumC484KnpJTUh67B5IJDQjyEMzTA80Nzs+3l8ll6QlSiRdZSR10aMGO6INq7cuXSsIPwXxKfA6jqTQU8f+OUOIKwRUe8gk/l6a3Me6wAr8rk8q/t0wvmDXTxNWiWJ31xVnrvOH01Ri8z9kOY4yrPfCvy5Js/mKaSMz4H0/5cwZUOImjzIuB5bCCJe4CiXI4jKJVnN0Hx/E2MrbwdLfDOlUolMyeSzxhtOcZabb3VUmN+MZ5JQlT33P9CVLzlzvGEUpfLNcOE6Hav/je7438crqu3mh6CcT4lwvTKhZkHmYr9sTFokZK3hT1hWbTdVhFyj3FTprDBPkuSks6Fu/kAp2SKUwyH6Lbb+bVnWPmwhiLgfHfShH0Hh+0OCc2qxuT3Qx84OrhZg1C9g3w4ghzpO5feHZqbVBpYRSzjyrLU/pkS9EzJztZgE41/0QjZe4CiboDv9XrzM+2ZPy5CjUa6DZK8aHqNbD2IUi2/rjvTA7NyQ/U3veJaATBZ01RVZPzHTfGUsPRZRpwXF28YQ5hvLKMmEM4aA6ZQutlysdtRLIHyJ8jerynJ74uCLEMgtvM18TDzUjH1bZc+px9aNhD4gCV3AUuwyEUZup1zaAUReLxl4/aaV5n6feDJtXt3Ijk5lLjDSAWHFYw35JwbdyAlfODTDOLmrR4WIQaGhEJDQBy6hI456gqJ6wzcRSOhI6AgEAoFIOPClKAKBQCChIxAIBAIJHYFAIBBI6AgEAoFAQkcgEAgkdAQCgUAgoSMQCASin/D/AgwA6nFXROSEpnUAAAAASUVORK5CYII=");
        edit.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        edit.invalidate();

        edit.setSipDelegator(new SipEditTextDelegator() {
            @Override
            public void beforeKeyboardShow(SipEditText sipEditText, int inputType) {
                // Scrolls the form to 50 dp for the password field and 85 dp for the confirm field
                // before the keyboard shows; afterKeyboardHidden scrolls back to the top.
                if (edit == mPasswordEdt) {
                    scrollView.scrollTo(0, ScreenAdapter.dpToPxWithContext(getActivity(), 50));
                } else if (edit == mConfirmPasswordEdt) {
                    scrollView.scrollTo(0, ScreenAdapter.dpToPxWithContext(getActivity(), 85));
                }
            }

            @Override
            public void onTextChangeListener(int count, int inputType) {
                // The secure field reports its edits through this callback, which keeps the
                // register button state current as the passwords change.
                updateRegisterButton();
            }

            @Override
            public void afterClickDown(SipEditText sipEditText) {

            }

            @Override
            public void afterKeyboardHidden(SipEditText sipEditText, int inputType) {
                scrollView.scrollTo(0, 0);
            }
        });
    }

    /**
     * Sends the trimmed address with a fixed type of 1, whatever the mode.
     */
    @Override
    public Map<String, Object> getVerificationParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("receive", mPhoneNumEdt.getText().toString().trim());
        params.put("type", 1);
        return params;
    }

    /**
     * An errCode of 0 means success, and errMsg then carries the captcha image data for the popup.
     * If the popup is already open, as after onRefresh, the image reloads in place. Any other code
     * shows errMsg as a toast.
     */
    @Override
    public void onSendCodeResult(int errCode, String errMsg) {
        if (errCode == 0) {
            imageCodeDialog.loadCaptchaImage(errMsg);
            if (!imageCodeDialog.isPopupShowing()) {
                imageCodeDialog.showPopup(ll);
            }
        } else {
            ToastUtil.showShortToast(errMsg);
        }
    }

    /**
     * Sends type 1 for phone and 2 for email, always with useType 1; imageCode is added only in
     * phone mode.
     */
    @Override
    public Map<String, Object> getRegisterParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("receive", mPhoneNumEdt.getText().toString().trim());
        params.put("type", registerType == 1 ? 1 : 2);
        params.put("useType", 1);
        if (registerType == 1) {
            params.put("imageCode", imageCode);
        }
        return params;
    }

    @Override
    public void onRegisterResult(int code, String errMsg) {
        // The label colour goes back to red on each call, because code 205 switches it to the
        // highlight colour.
        mPhoneErrorTv.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
        // Codes 200 and 205 both mean the code was sent, so the countdown starts and any open
        // popup closes.
        if (code == 200 || code == 205) {
            countDownHelper.start();
            if (imageCodeDialog != null) {
                imageCodeDialog.dismissPopup();
            }
        }

        if (code == 200) {
            mPhoneErrorTv.setVisibility(View.GONE);
            ToastUtil.showShortToast(LanguageHelper.isChineseLocale() ? "验证码发送成功" : "Sent successfully");
        } else if (code == 205) {
            mPhoneErrorTv.setTextColor(ContextCompat.getColor(getContext(), R.color.color_EB9D0F));
            mPhoneErrorTv.setVisibility(View.VISIBLE);
            mPhoneErrorTv.setText(errMsg);
            ToastUtil.showShortToast(LanguageHelper.isChineseLocale() ? "验证码发送成功" : "Sent successfully");
        } else {
            // Code 400 closes the popup and shows errMsg under the address. Other failures in
            // phone mode stay in the popup through showError so the captcha can be retried; in
            // email mode they go under the address.
            if (code == 400) {
                if (imageCodeDialog != null) {
                    imageCodeDialog.dismissPopup();
                }
                mPhoneErrorTv.setVisibility(View.VISIBLE);
                mPhoneErrorTv.setText(errMsg);
            } else if (registerType == 1) {
                if (imageCodeDialog != null) {
                    imageCodeDialog.showError(errMsg);
                }
            } else {
                if (imageCodeDialog != null) {
                    imageCodeDialog.dismissPopup();
                }
                mPhoneErrorTv.setVisibility(View.VISIBLE);
                mPhoneErrorTv.setText(errMsg);
            }
        }
    }

    @Override
    public void onRegisterError(String errMsg) {

    }

    @Override
    public void onSendCodeError(String errMsg) {
        // Shows the error message as a toast.
        ToastUtil.showShortToast(errMsg);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus so events stop reaching this fragment, and cancels any
        // agreement toast still on screen.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * Handles sticky events on the main thread, so an event posted before this fragment registered
     * is still delivered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiverSMSCode(EventMessage event) {
        // Acts only on events of this type and only in phone mode; the event data is cast to
        // String.
        if (event.getType() == 327680) {
            if (registerType == 1) {
                // Skips a code equal to the last one filled in. Because lastSmsCode is static, a
                // sticky event delivered again to a new instance does not overwrite the field.
                if (TextUtils.equals(lastSmsCode, (String) event.getData())) return;

                lastSmsCode = (String) event.getData();
                mVerificationCodeEdt.setText((String) event.getData());
                // Puts the cursor after the inserted code.
                mVerificationCodeEdt.setSelection(mVerificationCodeEdt.getText().length());
            }
        }
    }

    /**
     * Creates the popup once. onRefresh asks the presenter for a new captcha. onConfirm saves the
     * typed text into imageCode before submitRegister runs, so getRegisterParams can include it.
     */
    private void initImageCodeDialog() {
        if (imageCodeDialog == null) {
            imageCodeDialog = new ImageCodePopup(getActivity());
            imageCodeDialog.setCallback(new ImageCodePopup.ImageCodeCallback() {
                @Override
                public void onRefresh() {
                    presenter.sendVerificationCode();
                }

                @Override
                public void onConfirm(String imageCode) {
                    RegisterFragment.this.imageCode = imageCode;
                    presenter.submitRegister();
                }
            });
        }
    }
}
