/*
 * Screen that either binds a first phone number to the logged-in account or replaces an existing
 * one; the mode depends on whether the launching intent carried a non-empty phone_number extra.
 * initViews reads the extras and wires text watchers that keep the get-code and confirm buttons
 * enabled only while the required fields are filled. It then switches the layout into bind or
 * update mode. Getting a code goes through the presenter with a picture-code popup in between, and
 * the BindPhoneView callbacks show that popup, start the resend countdown or place server messages
 * under the matching field. The confirm button validates fields in a fixed order before asking the
 * presenter to bind or update, and the get*Params methods build request maps from the current
 * field values plus the shared passport and imageCode state.
 */
package com.ixbebex.ZHChat.module.me.accountmanager.bind.phone;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.chinamoney.ideal.rmb.R;

import com.cfca.mobile.sipedit.SipEditText;
import com.cfca.mobile.sipedit.SipEditTextDelegator;
import com.cfca.mobile.sipkeyboard.DisorderType;
import com.cfca.mobile.sipkeyboard.SIPKeyboardType;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.base.BaseMVPActivity;
import com.ixbebex.ZHChat.commonview.ImageCodePopup;
import com.ixbebex.ZHChat.commonview.ResendCountdown;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.ZHChat.utils.cache.LocalAccount;
import com.ixbebex.ZHChat.utils.cache.LocalAccountCache;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;
import com.ixbebex.ZHChat.module.register.fragment.RegisterFormValidator;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机号页面
 */
public class BindPhoneNumberActivity extends BaseMVPActivity<BindPhoneView, BindPhonePresenter> implements BindPhoneView {
    @BindView(R.id.btn_back)
    Button btnBack;
    @BindView(R.id.tv_activity_desc)
    TextView tvActivityDesc;
    @BindView(R.id.et_input_phone_number)
    EditText etInputPhoneNumber;
    @BindView(R.id.tv_input_phone_number_err)
    TextView tvInputPhoneNumberErr;
    @BindView(R.id.line1)
    View line1;
    /**
     * Container for the card end number input; setupUnbindPhoneMode hides it, so this field is
     * only filled in bind mode.
     */
    @BindView(R.id.ll_card_end_number_layout)
    LinearLayout llCardEndNumberLayout;
    @BindView(R.id.et_input_card_end_number)
    EditText etInputCardEndNumber;
    @BindView(R.id.tv_input_card_end_number_err)
    TextView tvInputCardEndNumberErr;
    /**
     * Password section, made visible only when isPassportBinding holds at setup time.
     */
    @BindView(R.id.ll_bind_phone_passport_pwd_view)
    LinearLayout llBindPhonePassportPwdView;
    @BindView(R.id.tv_bind_view_ipassport_old_account)
    TextView tvBindViewIpassportOldAccount;
    /**
     * Secure-keyboard password field; its keyboard options and change delegator are set in
     * setupBindPhoneMode through setupSipKeyboard.
     */
    @BindView(R.id.et_bind_view_pwd)
    SipEditText etBindViewPwd;
    @BindView(R.id.iv_bind_view_pwd_hint)
    ImageView ivBindViewPwdHint;
    @BindView(R.id.tv_bind_view_pwd_err)
    TextView tvBindViewPwdErr;
    @BindView(R.id.et_bind_view_confirm_pwd)
    SipEditText etBindViewConfirmPwd;
    @BindView(R.id.tv_bind_view_confirm_pwd_err)
    TextView tvBindViewConfirmPwdErr;
    @BindView(R.id.iv_bind_view_confirm_pwd_hint)
    ImageView ivBindViewConfirmPwdHint;
    @BindView(R.id.et_input_phone_code)
    EditText etInputPhoneCode;
    @BindView(R.id.tv_input_phone_code_err)
    TextView tvInputPhoneCodeErr;
    @BindView(R.id.btn_get_phone_code_button)
    Button btnGetPhoneCodeButton;
    /**
     * Block showing the old number, made visible only in update mode.
     */
    @BindView(R.id.ll_update_phone_number_view)
    LinearLayout llUpdatePhoneNumberView;
    @BindView(R.id.tv_update_view_old_phone)
    TextView tvUpdateViewOldPhone;
    @BindView(R.id.btn_sure)
    Button btnSure;
    @BindView(R.id.ll)
    View ll;
    /**
     * Tied to the get-code button; the phone watcher reads isCounting() so typing cannot re-enable
     * the button mid-countdown, and start() is only called after a send response with code 200 or
     * 205.
     */
    private ResendCountdown resendCountdown;
    /**
     * Starts as the intent extra and is replaced by onIPassportCreated when it was empty; it is
     * sent in the bind request and shown in the passport account label.
     */
    private String passport;
    /**
     * A non-empty value puts the screen in update mode (isNewBinding false); null or empty means a
     * first binding.
     */
    private String oldPhoneNumber;
    private ImageCodePopup imageCodePopup;
    /**
     * Picture code typed into the popup; it stays null until the first popup confirm, so the first
     * verify request carries a null imageCode entry.
     */
    private String imageCode;
    /**
     * Read with a default of -1; only 1 or 2, together with new-binding mode, turns on the
     * password fields through isPassportBinding.
     */
    private int scene;

    @Override
    protected void initViews() {
        initImageCodePopup();
        passport = getIntent().getStringExtra("passport");
        scene = getIntent().getIntExtra("scene", -1);
        oldPhoneNumber = getIntent().getStringExtra("phone_number");//有 old phone  ：更新手机号   否则：绑定手机号
        // Built before the watchers below, which query it on every phone edit.
        resendCountdown = new ResendCountdown(btnGetPhoneCodeButton, getString(R.string.resend), 60, 1, this);
        // Each phone edit recomputes both buttons. Get-code is enabled only for non-empty text
        // while no countdown runs. Confirm needs the phone and the trimmed code to be non-empty,
        // plus both password fields in passport mode. Example: phone typed and code blank leaves
        // confirm disabled.
        etInputPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s) || resendCountdown.isCounting()) btnGetPhoneCodeButton.setEnabled(false);
                else btnGetPhoneCodeButton.setEnabled(true);
                if (isPassportBinding()) {
                    if (s.length() > 0 && !TextUtils.isEmpty(etInputPhoneCode.getText().toString().trim()) && etBindViewPwd.getInputLength() > 0 && etBindViewConfirmPwd.getInputLength() > 0) {
                        btnSure.setEnabled(true);
                    } else btnSure.setEnabled(false);
                } else {
                    if (s.length() > 0 && !TextUtils.isEmpty(etInputPhoneCode.getText().toString().trim())) {
                        btnSure.setEnabled(true);
                    } else btnSure.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Mirrors the phone watcher from the code field's side; the same enable rule is repeated
        // here, in the phone watcher and in both password delegators, so changing it means editing
        // all four.
        etInputPhoneCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Returns without touching the buttons if any of these view fields is null.
                if (etInputPhoneNumber == null || etBindViewConfirmPwd == null || btnSure == null) {
                    return;
                }
                if (isPassportBinding()) {
                    if (s.length() > 0 && !TextUtils.isEmpty(etInputPhoneNumber.getText().toString().trim()) && etBindViewPwd.getInputLength() > 0 && etBindViewConfirmPwd.getInputLength() > 0) {
                        btnSure.setEnabled(true);
                    } else btnSure.setEnabled(false);
                } else {
                    if (s.length() > 0 && !TextUtils.isEmpty(etInputPhoneNumber.getText().toString().trim())) {
                        btnSure.setEnabled(true);
                    } else btnSure.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Both buttons start disabled; in update mode setupUnbindPhoneMode then fills the hidden
        // phone field, whose watcher re-enables get-code at once.
        btnGetPhoneCodeButton.setEnabled(false);
        btnSure.setEnabled(false);
        // Asks for a passport as soon as the screen opens when none was passed; onIPassportCreated
        // stores the value when it arrives.
        if (TextUtils.isEmpty(passport)) {
            presenter.createIPassport();
        }
        // Added after the enable-state watchers, so every edit in these fields also hides that
        // field's error text.
        bindClearErrorOnTextChange(etInputPhoneNumber, tvInputPhoneNumberErr);
        bindClearErrorOnTextChange(etBindViewPwd, tvBindViewPwdErr);
        bindClearErrorOnTextChange(etInputPhoneCode, tvInputPhoneCodeErr);
        bindClearErrorOnTextChange(etBindViewConfirmPwd, tvBindViewConfirmPwdErr);
        bindClearErrorOnTextChange(etInputCardEndNumber, tvInputCardEndNumberErr);
        // The title and layout mode follow the same oldPhoneNumber test that later picks the
        // request type on confirm.
        if (isNewBinding()) {
            setIMTitle(getString(R.string.bind_mobilea_number));
            setupBindPhoneMode();
        } else {
            setIMTitle(getString(R.string.unbind_title));
            setupUnbindPhoneMode();
        }
        setImmersiveStatusBar(true, findViewById(R.id.im_title_layout));
    }

    /**
     * Any text change sets the error view to GONE, so messages written by onVerifyCodeResult or
     * onBindResult vanish as soon as the user edits that field.
     */
    private void bindClearErrorOnTextChange(EditText editText, TextView errorTextView) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                errorTextView.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Built once thanks to the null check. Refresh asks the presenter for a new picture code.
     * Confirm stores the typed code and repeats verifyPhoneCode, whose parameters then include it.
     */
    private void initImageCodePopup() {
        if (imageCodePopup == null) {
            imageCodePopup = new ImageCodePopup(getActivity());// 初始化弹窗
            imageCodePopup.setCallback(new ImageCodePopup.ImageCodeCallback() {
                @Override
                public void onRefresh() {
                    presenter.sendPhoneCode();
                }

                @Override
                public void onConfirm(String str) {
                    // Must be set before verifyPhoneCode runs, since getVerifyParams reads this
                    // field when the request map is built.
                    imageCode = str;
                    presenter.verifyPhoneCode();
                }
            });
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_bind_phone;
    }

    @OnClick({R.id.btn_back, R.id.btn_get_phone_code_button, R.id.btn_sure, R.id.iv_bind_view_pwd_hint, R.id.iv_bind_view_confirm_pwd_hint})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // Both modes run the same check: the phone field must pass checkPhoneNumber before a
            // verify request; in update mode that field holds the old number.
            case R.id.btn_get_phone_code_button:
                if (isNewBinding()) {
                    if (checkPhoneNumber()) {
                        presenter.verifyPhoneCode();
                    }
                } else {
                    if (checkPhoneNumber()) {
                        presenter.verifyPhoneCode();
                    }
                }
                break;
            case R.id.btn_sure:
                // Empties all five error texts before validating, so messages from the previous
                // attempt do not linger; their visibility is left as it was.
                tvInputPhoneNumberErr.setText("");
                tvInputPhoneCodeErr.setText("");
                tvInputCardEndNumberErr.setText("");
                tvBindViewPwdErr.setText("");
                tvBindViewConfirmPwdErr.setText("");
                if (isNewBinding()) {
                    // In passport mode with no passport yet, the tap only retries creating one and
                    // does not bind; the user taps again after onIPassportCreated.
                    if (isPassportBinding() && TextUtils.isEmpty(passport)) {
                        presenter.createIPassport();
                    } else if (validateInputs(isPassportBinding()) && checkCardEndNumber()) {
                        presenter.bindPhoneNumber();
                    }
                } else {
                    // Update mode skips the password and card end number checks.
                    if (validateInputs(false)) {
                        presenter.updatePhoneNumber();
                    }
                }
                break;
            // Both hint icons open the same password rules dialog.
            case R.id.iv_bind_view_pwd_hint:
            case R.id.iv_bind_view_confirm_pwd_hint:
                RegisterFormValidator.showPasswordHintDialog(this);
                break;
            default:
                break;
        }
    }

    /**
     * 验证输入是否有效，passport: 是否是ipassport绑定（需要验证密码）
     */
    private boolean validateInputs(boolean passport) {
        // Checks run left to right and stop at the first failure, so one tap reports at most one
        // problem. Example: an empty code in passport mode shows the code toast and leaves the
        // passwords unchecked.
        if (!passport) {
            return checkPhoneNumber() && checkVerificationCode();
        }
        return checkPhoneNumber() && checkVerificationCode() && checkPassword() && checkConfirmPassword();
    }

    private boolean checkPhoneNumber() {
        boolean isValid = RegisterFormValidator.checkPhoneNumber(tvInputPhoneNumberErr, etInputPhoneNumber);
        // On failure the invalid-mobile string replaces whatever text the validator may have set
        // on the error view.
        if (!isValid) tvInputPhoneNumberErr.setText(LanguageHelper.getAppString(R.string.Invalid_Mobile_please_re_enter));
        return isValid;
    }

    private boolean checkCardEndNumber() {
        // The card end number goes through the validator's name-field check, and on failure this
        // screen's own error string is written.
        boolean isValid = RegisterFormValidator.checkNameField(tvInputCardEndNumberErr, etInputCardEndNumber);
        if (!isValid) tvInputCardEndNumberErr.setText(getString(R.string.card_end_number_error));
        return isValid;
    }

    private boolean checkVerificationCode() {
        String vCode = etInputPhoneCode.getText().toString().trim();
        // The input is trimmed, so a code of only spaces counts as empty; it is reported by toast,
        // not through tvInputPhoneCodeErr.
        if (TextUtils.isEmpty(vCode)) {
            ToastUtil.showShortToast(getString(R.string.please_fill_in_the_verification_code));
            return false;
        }
        return true;
    }

    // 验证密码
    private boolean checkPassword() {
        boolean isValid = RegisterFormValidator.checkPasswordLength(tvBindViewPwdErr, etBindViewPwd);
        return isValid;
    }

    private boolean checkConfirmPassword() {
        // Compares the two secure fields; getPhoneBindParams relies on this match by sending only
        // the confirm field's encrypted value.
        boolean isValid = RegisterFormValidator.checkPasswordMatch(tvBindViewConfirmPwdErr, etBindViewPwd, etBindViewConfirmPwd);
        return isValid;
    }

    private boolean isNewBinding() {
        return TextUtils.isEmpty(oldPhoneNumber);
    }

    private boolean isPassportBinding() {
        // Example: oldPhoneNumber null and scene 2 gives true; scene -1 (extra missing) gives
        // false; any non-empty oldPhoneNumber gives false whatever the scene.
        return isNewBinding() && (scene == 1 || scene == 2);
    }

    @Override
    public BindPhonePresenter createPresenter() {
        return new BindPhonePresenter();
    }

    @Override
    public void showLoading() {
        LoadingDialogUtil.showLoading(this);
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtil.dismissLoading();
    }

    @Override
    public void showVerifyError(String error) {
        // Logs the message, then shows it as a toast.
        AppLogger.info(TAG, error);
        ToastUtil.showShortToast(error);
    }


    @Override
    public void onPhoneCodeResult(int code, String message) {
        // Code 0 passes message to loadCaptchaImage and opens the popup only if it is not already
        // showing, so a refresh reuses the open popup. Any other code just toasts the message.
        if (code == 0) {
            imageCodePopup.loadCaptchaImage(message);
            // 显示弹窗
            if (!imageCodePopup.isPopupShowing()) {
                imageCodePopup.showPopup(ll);
            }
        } else ToastUtil.showShortToast(message);
    }

    @Override
    public void onVerifyCodeResult(int code, String message) {
        // Resets the error colour first, so the other colour set by a 205 response does not carry
        // over to later responses.
        tvInputPhoneNumberErr.setTextColor(ContextCompat.getColor(this, R.color.color_d44444));
        // 200 closes the popup, hides the phone error, toasts success and starts the resend
        // countdown.
        if (code == 200) {
            imageCodePopup.dismissPopup();
            tvInputPhoneNumberErr.setVisibility(View.GONE);
            ToastUtil.showShortToast(getString(R.string.verification_code_sent_successfully));
            resendCountdown.start();
        } else if (code == 205) {
            imageCodePopup.dismissPopup();
            ToastUtil.showShortToast(getString(R.string.verification_code_sent_successfully));
            tvInputPhoneNumberErr.setVisibility(View.VISIBLE);
            tvInputPhoneNumberErr.setText(message);
            tvInputPhoneNumberErr.setTextColor(ContextCompat.getColor(this, R.color.color_EB9D0F));
            resendCountdown.start();
        } else if (code == 400 || code == 10051 || code == 10023 || code == 10024) {
            imageCodePopup.dismissPopup();
            tvInputPhoneNumberErr.setVisibility(View.VISIBLE);
            tvInputPhoneNumberErr.setText(message);
        } else if (code == 90003) {
            if (imageCodePopup != null) {
                imageCodePopup.showError(message);
            }
        } else if (code == 90002) {
            //获取图形验证码
            presenter.sendPhoneCode();
        } else {
            //只要接口成功回调有错误就提示
            imageCodePopup.showError(message);
        }
    }

    @Override
    public void showPhoneCodeError(String message) {
        // Only a toast; no field error is set.
        ToastUtil.showShortToast(message);
    }

    @Override
    public void onIPassportError(int code, String msg) {
        // Code and message are concatenated with no separator, e.g. 12 and "x" are logged as
        // "12x".
        AppLogger.info(TAG, code + msg);
        ToastUtil.showShortToast(msg);
    }

    @Override
    public void onIPassportCreated(String ipassport) {
        // Stores the passport later sent by getPhoneBindParams and redraws the account label that
        // setupBindPhoneMode may have filled before the value existed.
        passport = ipassport;
        tvBindViewIpassportOldAccount.setText(String.format(getString(R.string.str_passport_account), passport));
    }

    @Override
    public void onBindResult(int code, String message) {
        // Code 0 toasts, posts an EventMessage with this mode's id on the default EventBus, and
        // finishes the screen.
        if (code == 0) {
            if (isNewBinding()) {
                ToastUtil.showShortToast(getString(R.string.bound));
                EventBus.getDefault().post(new EventMessage<>(327681));
            } else {
                ToastUtil.showShortToast(getString(R.string.unbound));
                EventBus.getDefault().post(new EventMessage<>(327682));
                // After an update, the latest cached account of type 3 gets its identify value as
                // its account name and is written back through addAccount; nothing happens when no
                // such account is cached.
                LocalAccount account = LocalAccountCache.getInstance(this).getLatestAccountByType(3);
                if(account != null){
                    account.setAccountName(account.getIdentify());
                    LocalAccountCache.getInstance(this).addAccount(account);
                }
            }
            finish();
        } else {
            // Failure codes go to fields: 10050 under the card end number, 660 and 644 under the
            // code, and 448, 641 and 643 under the confirm password. Any other code is logged and
            // toasted.
            if (code == 10050) {
                tvInputCardEndNumberErr.setVisibility(View.VISIBLE);
                tvInputCardEndNumberErr.setText(message);
            } else if (code == 660) {
                tvInputPhoneCodeErr.setVisibility(View.VISIBLE);
                tvInputPhoneCodeErr.setText(message);
            } else if (code == 644) {
                tvInputPhoneCodeErr.setVisibility(View.VISIBLE);
                tvInputPhoneCodeErr.setText(message);
            } else if (code == 448 || code == 641) {
                tvBindViewConfirmPwdErr.setVisibility(View.VISIBLE);
                tvBindViewConfirmPwdErr.setText(message);
            } else if (code == 643) {
                tvBindViewConfirmPwdErr.setVisibility(View.VISIBLE);
                tvBindViewConfirmPwdErr.setText(message);
            } else {
                AppLogger.info(TAG, message);
                ToastUtil.showShortToast(message);
            }
        }
    }

    @Override
    public void showBindError(String message) {
        // Only logs; the user sees nothing for this error.
        AppLogger.info(TAG, message);
    }

    @Override
    public Map<String, Object> getVerifyParams() {
        // receive is the trimmed phone field (the hidden old number in update mode). useType is 2
        // for a new binding and 4 for an update, and imageCode is the last popup entry.
        Map<String, Object> params = new HashMap<>();
        params.put("receive", etInputPhoneNumber.getText().toString().trim());
        params.put("type", 1);
        if (isNewBinding()) {
            params.put("useType", 2);
        } else {
            params.put("useType", 4);
        }
        params.put("imageCode", imageCode);
        params.put("deviceType", "APP");
        return params;
    }

    @Override
    public Map<String, Object> getPhoneCodeParams() {
        // Same receive, type and deviceType as the verify map, but without useType or imageCode.
        Map<String, Object> params = new HashMap<>();
        params.put("receive", etInputPhoneNumber.getText().toString().trim().trim());
        params.put("type", 1);
        params.put("deviceType", "APP");
        return params;
    }

    @Override
    public Map<String, Object> getPhoneBindParams() {
        // Combines the form fields with session data from MyApplication: token, user type, login
        // name and account id.
        Map<String, Object> params = new HashMap<>();
        params.put("bindReceive", etInputPhoneNumber.getText().toString().trim());
        // Both randKey and userPwd are read from the confirm field; checkConfirmPassword has
        // already matched it against the first password field.
        params.put("randKey", RegisterFormValidator.getEncryptedRandomNum(etBindViewConfirmPwd));
        params.put("userPwd", RegisterFormValidator.getEncryptedInput(etBindViewConfirmPwd));
        params.put("passport", passport);
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        params.put("useragent", Constant.useragent);
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        params.put("code", etInputPhoneCode.getText().toString().trim());
        params.put("certNum", etInputCardEndNumber.getText().toString().trim());
        params.put("account", MyApplication.getInstance().getAccountId());
        // Sent as the string "1" here, while the verify and phone-code maps put the integer 1.
        params.put("type", "1");
        return params;
    }

    @Override
    public Map<String, Object> getIPassportParams() {
        // Only session data goes into the passport creation request; no form field is read.
        Map<String, Object> params = new HashMap<>();
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        return params;
    }

    /* NEW Bind */
    private void setupBindPhoneMode() {
        // Bind mode: left-aligned description, update block hidden, and the phone hint asks for a
        // number.
        tvActivityDesc.setGravity(Gravity.LEFT);
        tvActivityDesc.setText(getString(R.string.after_your_mobile_number_is_bound));
        llUpdatePhoneNumberView.setVisibility(View.GONE);
        etInputPhoneNumber.setHint(getString(R.string.enter_mobile));
        // The password section appears only in passport mode. Each secure field gets the keyboard
        // settings and then a delegator that keeps focus on tap and recomputes the confirm button.
        if (isPassportBinding()) {
            llBindPhonePassportPwdView.setVisibility(View.VISIBLE);
            tvBindViewIpassportOldAccount.setText(String.format(getString(R.string.str_passport_account), passport));
            setupSipKeyboard(etBindViewPwd);
            etBindViewPwd.setSipDelegator(new SipEditTextDelegator() {

                @Override
                public void beforeKeyboardShow(SipEditText sipEditText, int i) {

                }

                @Override
                public void afterKeyboardHidden(SipEditText sipEditText, int i) {

                }

                @Override
                public void afterClickDown(SipEditText sipEditText) {
                    // Moves focus to this field when the key-down callback fires.
                    etBindViewPwd.requestFocus();
                }

                @Override
                public void onTextChangeListener(int i, int i1) {
                    if (etInputPhoneNumber == null || etInputPhoneCode == null || etBindViewConfirmPwd == null) {
                        return;
                    }
                    // i1 is treated as this field's current length, and the other fields are read
                    // directly. Confirm therefore needs phone, code, this password and the confirm
                    // password all non-empty.
                    if (TextUtils.isEmpty(etInputPhoneNumber.getText().toString().trim()) || i1 <= 0 || TextUtils.isEmpty(etInputPhoneCode.getText().toString().trim()) || etBindViewConfirmPwd.getInputLength() <= 0) {
                        btnSure.setEnabled(false);
                    } else {
                        btnSure.setEnabled(true);
                    }
                }
            });
            setupSipKeyboard(etBindViewConfirmPwd);
            etBindViewConfirmPwd.setSipDelegator(new SipEditTextDelegator() {
                @Override
                public void beforeKeyboardShow(SipEditText sipEditText, int i) {

                }

                @Override
                public void afterKeyboardHidden(SipEditText sipEditText, int i) {

                }

                @Override
                public void afterClickDown(SipEditText sipEditText) {
                    etBindViewConfirmPwd.requestFocus();
                }

                @Override
                public void onTextChangeListener(int i, int i1) {
                    if (etInputPhoneNumber == null || etInputPhoneCode == null || etBindViewPwd == null) {
                        return;
                    }
                    // Mirror of the first password's rule, with i1 as the confirm field's length
                    // and the first password read through getInputLength.
                    if (TextUtils.isEmpty(etInputPhoneNumber.getText().toString().trim()) || i1 <= 0 || TextUtils.isEmpty(etInputPhoneCode.getText().toString().trim()) || etBindViewPwd.getInputLength() <= 0) {
                        btnSure.setEnabled(false);
                    } else {
                        btnSure.setEnabled(true);
                    }
                }
            });
        } else {
            // Outside passport mode the password fields stay hidden, and validateInputs(false)
            // never checks them.
            llBindPhonePassportPwdView.setVisibility(View.GONE);
        }
        btnSure.setText(getString(R.string.bind));
        etInputCardEndNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /* RE Bind */
    private void setupUnbindPhoneMode() {
        // Update mode: centred description, separator and card end number hidden, update block
        // shown.
        tvActivityDesc.setGravity(Gravity.CENTER_HORIZONTAL);
        tvActivityDesc.setText(getString(R.string.after_changing_your_mobile_number));

        line1.setVisibility(View.GONE);
        llCardEndNumberLayout.setVisibility(View.GONE);
        // The phone input is hidden and preloaded with the old number. setText fires its watchers,
        // which enables get-code, and checkPhoneNumber and the request maps then read the old
        // number.
        etInputPhoneNumber.setVisibility(View.GONE);
        etInputPhoneNumber.setText(!TextUtils.isEmpty(oldPhoneNumber) ? oldPhoneNumber : "");

        llBindPhonePassportPwdView.setVisibility(View.GONE);
        llUpdatePhoneNumberView.setVisibility(View.VISIBLE);
        // Shows the old number in the update block, or an empty value when it is missing.
        tvUpdateViewOldPhone.setText(String.format(getString(R.string.str_old_phone_number), !TextUtils.isEmpty(oldPhoneNumber) ? oldPhoneNumber : ""));
        etInputPhoneNumber.setHint(getString(R.string.enter_a_new_phone_number));
        btnSure.setText(getString(R.string.unbind2));
    }

    /**
     * No phone_number extra is put, so the screen opens in new-binding mode; type becomes the
     * scene extra.
     */
    public static void startBindPhone(Context context, String passport, int type) {
        Intent intent = new Intent(context, BindPhoneNumberActivity.class);
        intent.putExtra("passport", passport);
        intent.putExtra("scene", type);
        context.startActivity(intent);
    }

    /**
     * A non-empty oldPhoneNumber opens update mode; null or empty falls back to new binding.
     */
    public static void startBindPhoneWithNumber(Context context, String passport, int type, String oldPhoneNumber) {
        Intent intent = new Intent(context, BindPhoneNumberActivity.class);
        intent.putExtra("passport", passport);
        intent.putExtra("scene", type);
        intent.putExtra("phone_number", oldPhoneNumber);
        context.startActivity(intent);
    }

    /**
     * 初始化键盘 传入编辑框
     */
    private void setupSipKeyboard(final SipEditText sipEditText) {
        // 乱序类型：无乱序
        sipEditText.setDisorderType(DisorderType.NONE);
        // 键盘是否显示气泡动画
        sipEditText.setKeyAnimation(true);
        // 键盘是否开启点击波纹音效
        sipEditText.setHasButtonClickSound(true);
        // 是否显示最后一次按键的明文
        sipEditText.setLastCharacterShown(true);
        // 触碰键盘以外的区域，键盘是否消失
        sipEditText.setOutSideDisappear(true);
        // 传入 Base64 编码后的服务端随机数
        sipEditText.setServerRandom("MTIzNDU2Nzg5MDk4NzY1NA==");
        // 输出结果的编码类型
        sipEditText.setOutputValueType(2);
        // 输出结果的加密算法类型
        sipEditText.setCipherType(1);
        // 键盘类型：字母键盘
        sipEditText.setSipKeyBoardType(SIPKeyboardType.QWERT_KEYBOARD);
        // 密码最大长度
        sipEditText.setPasswordMaxLength(20);
        // 密码长度最小
        sipEditText.setPasswordMinLength(0);
        // 设置自定义空格键的图片
        sipEditText.setSpaceKeyIcon("iVBORw0KGgoAAAANSUhEUgAAAXQAAAA8CAYAAAB2H0HmAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyZpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNi1jMDY3IDc5LjE1Nzc0NywgMjAxNS8wMy8zMC0yMzo0MDo0MiAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENDIDIwMTUgKFdpbmRvd3MpIiB4bXBNTTpJbnN0YW5jZUlEPSJ4bXAuaWlkOjQxRDI1QjcwMDNBNjExRTc4RkU2QjlGMjQzMTAxMTM0IiB4bXBNTTpEb2N1bWVudElEPSJ4bXAuZGlkOjQxRDI1QjcxMDNBNjExRTc4RkU2QjlGMjQzMTAxMTM0Ij4gPHhtcE1NOkRlcml2ZWRGcm9tIHN0UmVmOmluc3RhbmNlSUQ9InhtcC5paWQ6NDFEMjVCNkUwM0E2MTFFNzhGRTZCOUYyNDMxMDExMzQiIHN0UmVmOmRvY3VtZW50SUQ9InhtcC5kaWQ6NDFEMjVCNkYwM0E2MTFFNzhGRTZCOUYyNDMxMDExMzQiLz4gPC9yZGY6RGVzY3JpcHRpb24+IDwvcmRmOlJERj4gPC94OnhtcG1ldGE+IDw/eHBhY2tldCBlbmQ9InIiPz6tsXG2AAAXvUlEQVR42uxdC3hUxfWfuXc3LwhBUQk+QKG+ahWEJLuh+qe0ZhNQ8Bm1aJVWNLsEioIipVZTtZ+iIFhIslHro1qhxCflkd2o+ILdTfIBaYuPUrVWMVCJ5gHJJnvvzP/MZhP2ce9mNyzhkfP7vt27e+/ce2fO3PmdM+fOnKGcc4JAIBCIYx8SigCBQCCQ0BEIBAKBhI5AIBAIJHQEAoFAIKEjEAgEEjoCgUAgkNARCAQC0T8woAiOHCilCb9m/l07TyTetvGEKBMoMbxRVZ796dFafovVZSOcjtM6xin9rNpueuxw3p9zTvOtntVQER9TiXpI8qAax/ILvktofdg8MxjhJwTvGzo8/enKkgs6+13eNvcLhPFTOCUt8Oi1Ek5aQM6tEmwl47BVm1ae3ZEguWLjRkJHxIvCtVxu2Vw3WZA3cFMWNNAJrK3lrIMaQz0Zvu8+Ksm8yJ0H7b5UULeGquMGSicf7jxMKa7N4oTfAAxEuAo72lpIntW9K5mkTF5vH7c7QeR2P3ydG7xvf2Pri7DpV0IvLNmZ1NzQeiNQbRI8J6SHc0XZKXkLyHwZtigkdMQRxNpCwvLfVp+Dtnk6IVpWEf95SQlfWFJC2dGU7ylzt52sdna+oE3mQOeEM5WoaYc7H5yxaZGqhEvrKxJD5v2F6Qs/Sfe1N0Xt7rXs3T8WqDtJW97UPmWue0i89x18qelA5fVUxZaIhI5IACilPL/I/TRQ+e+1GYuc6tpb91P49dbRlG/V1/Es5HmELtESIlNO1+QX10x0lObsPHwuFzJNQ6iVwX8LrK6fAGM930tNdFbbzedYrO5fQebPCivLSRHl7yT3QQ9F070hEfpRVYVpdTzl8LZ8/xmU5eReSqt7hHH+CutDf6HpnbpLYLMFWyISOiKAOyrqjN9/Tvpsjba18Jd8XFkMDTpZm7SUmYX31tX29fqVS7KaE1nePJtrPmfkihhcFUOIytaDNZ+zaeX4bxPfS3CfrnTyCP89lQ0hhM4oSSWMjIpK5wH3CVjAt8BmUm88Cunu0SVXQt6AzWpsGQgk9GMQX25XbgQL6c+H0Qq9qanJd1Nfzy+cvTO9suyC/Ykhc3cxMNbSaNZiGKmfCdb861Pm7vpZol7Y9RCnQq8Izwf0eFoYU8fk2TxjDu5kOBIMccwAH1ZEvyDf5r4T+vartPzmQKQMvnbpKKQfK537NvTFxxuV0DmfptkrYGxtyEelZ/SqePxGOgKBFjpiAMBi89zDGNMdgkgpWUB46suEtnuEVa6R5GdKJ/8QSH3qppXmrw81P9PnuYd7veSymPoJVGoA+u9xwwBzD4U85oWm4R1d1hH9E5d4yPsKzug8+A7xo1NCHyZS1zmgDc4TvahEyxyU5B4o3wcR+zn/Gew/MZDIDd9f9XotQkZDmSfgk4yEjhjolnmR+34g89/rkwVd4Sg3rxC/pxS5L1cI3Qosl6GR9EK1k7imzqmbunFV1j8OJU/tHeQOojPiIyJ/MtnhLDX/pUc5WT0Pw7l5YWXwu8wcdvOL4efnFbl/QcJejMpJ5PFNK3NbAvK5khN+02EQ/fZqu/n6kLqwuq9lhBQeJHdyISjTV3IzTU+WlFBFtw6trttBCTyFTzMSOmKA4upiz7ADKnuecX5FFCvy1YmZpgXOwP9NFeaPLEXuQk7JRrBcDZGuDX66z6d8UFDknlFVYd7Yl3yVlHDDlj1ua1/OverO7UPbvB1zw6xXlUvS0wW22nO1zmFcTQqfZ6Mq5GxI738vwZh6WpgJPVhcK52m7U7Uu4tAuaWtDZ77wuQ5CPK2dEuD+1bL7BqrsyxnKz65SOiIwwAgu68Ip7/vl3tJ7CTGyKOJul6etfbHBxR1Tdf4eF03y9ZTM4ffHD5G3llhrrbY3MXQxa/QPpNnqIRsyLO6njEY6YJNK80t8eRty96aq8VwzrBuQjuV5QKJk/bw9OlJIz7v/t3m7Zzn97OHnvtXqvIJKlGfiTUPnPE6lWgbxECwl6lc+aRVbrkW/r6WOEKnzHJ3/SV0f/syKENReO+Hq+xDUKYLQf5LsfUhoSMSDLCe9lVXmP+kd9xidd8IrX8GdPff5lR+21GetVOMS+/LvQqsrjNhc8iEHphKv4hw5SExljyKtno3I8Nw1fMlZ3m1DjvLzU9BN58D05dpWeoBAc1SOrkl31Z7m6M8O+Zx9pTzuTxiH33RWZrzfrTzxEtZ1cfmhe+XKF3CCM8iCZ7trjIp4fPnnUvHHoCN1WJzvQmK45lgxQYKdi+RpL9iy0NCRxwZLIIWL2b/TQMCFTFD9lisrnegab4tG4kzES8P4wF02c8AMn8G8mPppeexJiMz/dbeYpk47LlP58+u+YoxtRKIZ7BOspFw3JlX5KpIzThh4brHzmuNqrhs7otUxi8Np3OjzFf0Vj6m0DmgsE4IK8zGqnLz30G5ZvWHfGVORmsdUxhLihgKysmJU2w1k3Qu16YQPgeKvhS08OiuovAVoEJGwzkR91AJO4doxGeRCLsY0odwiCFNEhPB9mHzREJHxNq4rZ6fcs7GhlnHmbCZAb9mMJ946Uee7o+8TJm7K1lV9t0DJuVvgMzTevEjLXOUm+6JtSfhKMupyptdcylh6oYIN8nBkoshg1Zvy/fXglweOTXzlHI9y59J0lC4VliW+L5ORm7Os7q08vtNdbm51HJ3/SDW2n6XhnX+aJfXhYjJV5/oFHp05JR7+i8R3iCQ+3Qo22lBLpz9IJ2voUL3h5nsNwAJPx5HD8+kMPXdWNMLlxsj8c3iZ5ytZGE1qRzg18DmdWylSOgDEmky3dhBaXZEg/TxtihN6a4oFvCnuZmm5xxx5CFdGrKvmbXepnXsglN+6K3UtXhd0xVf43Litxx5NKucAUnNd9jNT1J7fPKpLsvZAdapGYh4IxiJP9J394ip7+yJbxr2zs+3uh7MzTQ/Fz5yI4MP2tZMWxkoPyn0PLJY56rb4auUtLbbIoYeUrIFlNMHXb0J86uweVXrCnlFbhHt8pyQRpdEsoNHuTDC3why/7zlrDBfjS0DgYR+DOL1UlMjbBpjTS9GQKhMvVyPQCWJL442BE0LgdEUz2odc2rsm1rsOUdR2JMqIwWxzfrk+xiheUBueX2REVeFMUubYrmXGAkDJP3U1j3uhQWzXfdWleW+FlxOi9X1Efz8Uaz3Lrzrq9Smtt0aESulR/HpRSChIw4JKlPuJHozEyl1V5WZXzuc959avG2UT+moh58pMRMyJ6fA9+X9KSfO6Rimas2EpjVwNGZCb277RrixhodcgdA2SvkPwLqeF5C76rCbVlmK3O/AwbAZrXxUxLDFTvKexepWu/LJh+JTjUBCPw7gH6kSFySZE/XWKIaqJ/5rxnBXiXwNiuJD8Xtj6fgvLTbP/TzqzE/KgKl2QDbHHw65UUq+he/3gAyv080zJQ877OZXIi14P6H/CkhZvDQ+QYzFDru4GKbY0UXc5HNC+cmR7xt5GmdkedAOH3yvgmQXkxgIGs4fF/eoGAP/gCo01DVESSbI4NcaEmqGvC8JS/vrrvcsFERA1sB3PJOzciDPV2nUcwWU48uQbMpkJ7ZsJPQBCWhgcUbVU3u74DzgiXmJzidj/pdcH/a4YcpNj1usrnFgec7QYNtdnMi/pBL7AZz4/OGRHD3gtJsLC6yefJXwlVDus8MI/63cTFOJQ/OBl2pUwr5LS02+sM3rFSNoLgtVmdL04JC9+TbXvb0twEMDviCw2g/bYj3O0lyPUNhhBoHO6w2+2lmR+0hPOptrCiigzMAx0bsrhNzulZPIA7GM4+9a6UhT0b/UrehDsApXLDpSwOBciD4hI/X0WWCh1Qdb5UCky4emnja22p7dLzGyq+wmh8E47EK4+f1iclDAHdJASNpNeot6mDKz/kElae4bKy5uSpx+6f811/whA3R6KEaj1DN/QaxqBermj2FdBANY3HeqPvKpxVoTEnbAUuS5Ld/mmSV6enlWT5GlyP0Y3OcaTUWvMRELgRY64hhE5fIz2qcWe65XFF7H/YGg5F+GEDnnHUC0jVE4kPYEiYo0eYEoaFsUn0UPGQfC6j5kmeN5ifj4E5zKS6vtY/+nd2rghfHLCRZHS1eZpMnUIIdMqGKq7zXIb0g8dUgziRJJc1q/gfFeFY1lds1EprJntN1R9O8bV5nqeurpeqrmWWtnEqo+DXVyflgPEax29SUg7TtoquFGx4qsBqiV6Zzx6T3Ooa6NJowk7XNsCUjoiOMEG0tN/8q31l6WkZr5D0HwIS4Cu3kNbNboEys3bGlw+7T5XHrCaTfdF5dLYpXpC9hEHe4nYrF42zun9JAtYZkRuoLxqQVFnou6/6uE706mKSEhDDqJ9xdAho8EKRi/4nJUmOojyNfq9vIwRpQltmPTypyWvsjcb1EzVVjgydrKkEYQvVC0hSU7xzXvaVlMOP1N+Lh4IPHUiUMnfBtwUe2KrVdCvtxQftH32AqQ0BHHERz27JpjJa/ejo6RQNAvBxFxpPHP2GNqaG9g93r7uNND3RJuJYzcGvPv2nkiaW9dFtmZiFxqT/XxsnyrtjKDM/7nsOfeq2OZn0EYK9NbnQoy8uGZ42TNkf6Bmbkl+cU1lVwR7zZ4VlfWaZtBpjd3D3WFbtOeWPxHlMi/xacfCR0RhFRj8mm9penkvlGqwt+DBmiMNMbIP2UjnWLkSb0uAu1VOu4AInhAx6pblmpIekLv3A5jshdrK8RfNDhEGXDyHe84MAis9pmxnC7in3M9P0bXKBtNQneW5Xw1dU7dJT6fbz38HRlKsLTBIEuFTxVl+aIq4NKcndA7ynU1eBbDQ3MflegC0dPqSSDRbwmLOkmshVOy2FGW/XK8k8QQSOjHNdatGv9Nr13sIpdoNkbto9K8TStNvcZsmVnyRcruPXtu17a0aCdNMSxbt2J8A9aINkR4A6Y2TnSUmTd38bmUzoOGfQDJNfbXW1ERC37q7BqTorK3QClcEMiBj8jSdRvLcvbEco2ANf7g1GLPmhAyF36cJHmzt4P9UuM58RoM9N+D2OBPxAQtWo7PxdFpa3AcYnTEhE+jr1yWZ/VcTTh7TefcV51283Wx3EcszAz8s0wnEy9W2823HGpZLFb3ahLHJBkuCs95vraSIZ+RWH25PSdJpU67aX20JIHgXPXx1RHpAGNaRCnMMBiSx/jH4Vvdf4J286setUqkJ7hMV3BV/W8CHorPoT7G9JYsf3ZNAVPVTd09Nc6lDUfiGR5sII8HZjsH9UCQU9BCR4SgcPbOwc1q6x91moZXIvzumK/DWhZx3QdAXp6YHPuXNjs59uT6jR6OCEIbE8/dwTL5W29p0lNO27W/fU/PZCeVq+UiiFWYJVooU1koFKIQZRFkU6z64/dZ+xSfDTaLIIPnh3aUSGNakrG1zatqyXImXOOE0OS0lFOuE22SxxQGgrKDAuyKccN+dCSe0zaeJF7CNmKLRUJHRAGQ+UMiLol2ayYfq5IckzXcxFofJlyHaCl5b5M9e/tAkWlgJM72g70KV2u4K5sapI83lWb7JxZZitwiHPD1QVpj1rSSugc7GpSLQnsb7LPAuPb5Gj2XqZAilNCTyOLu4FwIBBL6cY784rrxXPHNjWLCXkxUdTsQjiCe51NSyIvrnjTv1Xa1cN2ZozKRHkFp62PiCNPbW/d4vuKcnxEwhYd17FXuCw8XkGKk706xuc1ckgaFX4MpLGIfV/hPCoprDujdl1Fpt3NV1idYAwgk9OMAXFGWR13xp4fX/S/FHm/vII+AJbgBLMiKicPNDjFLMt/mmcEYX6o3K4RSWiZmWqK09SHkmGd1i7jyDx5kW7IgTJAfC2VqKXK9y5l6XizXVRl5Mzwue1gK8SLchjWAQEI/DpCWmnxlu7fzZiDs28E6vKh3DeCfyn0lbK/c0uD+r8Xq2QBkPisQt0OLzOtPzRy+ILG5pu9TyjPiSC9B2X6qk7//QN7/Hc/dJcoTvkKTWHaOkCS76uv4bffY7/BJOZTQd4+mZ0ei5LGqcvOi7v8Wm+ef0LP4YZiEn3PaTbcdTOPeDAWbFFoHZL2j3Dy9p9do81RCfV2LrRMJHREnAv7YVeKTb63N4USdBY3yRrC102M4fSTnTN+6o2S/ROUb9Fb16StiHXFz0PrVnykKmfwLXO++IyX/OyrqjP/Zrj6g+NjZ1fbxN+RZXcJKn6OpSynZfDQ9O4xLPHhFKOhhaChMEpbGpdn9C04DPUAcuoKEjjhUBGZi1hTO3jm/hbcWckZmQsu6VM/67t2Co7+uKs/+FCWrp+9I5hfbFDvI9xLx0ljsM0ryHxTGbgELdUhEep7yXuDERjj3fxrEOCzSfUb3AVfqTwbjtBVrAoGEfhwjsKrQc+Jzua12tI+pYvLH/F7X8Yyw4MjjYJFNpJyunTjCtDne1Y2Od6iqKpaDGxwg92FiKybs5Ns8S4DQ/xBGzHsh5YGuHkruJVrXA8v2E+hdnRvS6JLIGBzlgjgcwPC5xxDEcmgFRe6pPq4uAraZFS+Zd1l/fBhYjeJc55YGz9f5VtcSsaTcQJQnWM4ZGjsHB1nKfkKftqDuJMZYkcYVhvP9bTstVs8V+HQi0EJHRCfwe+sympuUHELpJLAOJzW37c7xv5RLmDeTDweLfSFT2EKL1bUFLM5nU4YMrVz32HkDostPCT2DRxEmp5yJeOJNb7tF1MiROlphFCfsbyC/rYRLz6ZkZKwdKPJDHIXPNE7TPYLCD0z9hzqgl8/ZPlLlyvmEq2OBZMdTTiZwQkf31Vfuj++hEdArBpI7AP22V+G2LzjKczYHvxgLRr7V/QvG+Z+PUsH2On1++pxtp7b7Or/WHQlE6A6DIekqRe2YB03krjjk1wataivkoRaqtZYSfi7cwMcIb5QI9Y9VHHWxYU13EC0RZ6ehuS0tmbWG1JWsUKV7Sr14gbzte8+w4OPeDjJZc8UrSlalJtOHu/+2e8n7UMZzwuSzOjX5YJm8XvI6KLbcsHI4U1LILQfvx58BOUT0RAwSzTUmkS+6/yenGLxrH53QjK0bCX3AwWLz/Bno8kL4eU6f3CfaSqIeOGpl8gh5dce3LIsrbCbUcmGIKyF2dvqSEsMVTnv2P483QrcUuURYhbk65V47VBpyWzNrFX7z2RoJmkDPdXYtfh17U4NzmoDkBakbgeSNcP9U/aGl5HWnPde/UlBfYtAcOdGT1x3l5muwdaPLZSDiO/+CwYfuOhAv5taDuVTmLM15P+iQ+P2+5e76ueSA9zp/eFf/eOPYrH6goO8njsj6yHk8WjIS3c4jwsT6Sfd3svGkpc2djS9A3dygIWxFonKhZJDrVV9HBZD61bHdkdOumC484KnpJTUh67B5IJDQjyEMzTA80Nzs+3l8ll6QlSiRdZSR10aMGO6INq7cuXSsIPwXxKfA6jqTQU8f+OUOIKwRUe8gk/l6a3Me6wAr8rk8q/t0wvmDXTxNWiWJ31xVnrvOH01Ri8z9kOY4yrPfCvy5Js/mKaSMz4H0/5cwZUOImjzIuB5bCCJe4CiXI4jKJVnN0Hx/E2MrbwdLfDOlUolMyeSzxhtOcZabb3VUmN+MZ5JQlT33P9CVLzlzvGEUpfLNcOE6Hav/je7438crqu3mh6CcT4lwvTKhZkHmYr9sTFokZK3hT1hWbTdVhFyj3FTprDBPkuSks6Fu/kAp2SKUwyH6Lbb+bVnWPmwhiLgfHfShH0Hh+0OCc2qxuT3Qx84OrhZg1C9g3w4ghzpO5feHZqbVBpYRSzjyrLU/pkS9EzJztZgE41/0QjZe4CiboDv9XrzM+2ZPy5CjUa6DZK8aHqNbD2IUi2/rjvTA7NyQ/U3veJaATBZ01RVZPzHTfGUsPRZRpwXF28YQ5hvLKMmEM4aA6ZQutlysdtRLIHyJ8jerynJ74uCLEMgtvM18TDzUjH1bZc+px9aNhD4gCV3AUuwyEUZup1zaAUReLxl4/aaV5n6feDJtXt3Ijk5lLjDSAWHFYw35JwbdyAlfODTDOLmrR4WIQaGhEJDQBy6hI456gqJ6wzcRSOhI6AgEAoFIOPClKAKBQCChIxAIBAIJHYFAIBBI6AgEAoFAQkcgEAgkdAQCgUAgoSMQCASin/D/AgwA6nFXROSEpnUAAAAASUVORK5CYII=");
        // Set after all keyboard options; the no-suggestions flag stops the system from offering
        // completions for the field.
        sipEditText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // Redraws the field so the new settings take effect on screen.
        sipEditText.invalidate();
    }
}
