/*
 * Runs the screen that binds an email address to the signed-in account, or, when an email arrives
 * in the launch intent, runs the flow that changes or unbinds it. initViews reads the passport,
 * scene and email extras, wires the text watchers and picks one of two layouts from whether email
 * is empty. Asking for a code goes through presenter.unbindEmail, and a captcha popup can sit in
 * that path; submitting validates the form and calls presenter.bindEmail or presenter.verifyEmail.
 * The presenter reads the get*Params maps and reports back through the show* and on* callbacks.
 * The email, scene, passport and imageCode fields are shared state that every one of these paths
 * reads.
 */
package com.ixbebex.ZHChat.module.me.accountmanager.bind.email;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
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
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.module.register.fragment.RegisterFormValidator;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.cache.LocalAccount;
import com.ixbebex.ZHChat.utils.cache.LocalAccountCache;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * MVP view for the email bind and change flow. The fields below are injected by ButterKnife from
 * activity_bind_email, and the base class supplies the presenter and the TAG used in logging.
 */
public class BindEmailActivity extends BaseMVPActivity<BindEmailView, BindEmailPresenter>
        implements BindEmailView {

    @BindView(R.id.btn_back)
    Button btnBack;
    @BindView(R.id.et_input_email)
    EditText etInputEmail;
    @BindView(R.id.btn_get_email_code_button)
    Button btnGetEmailCodeButton;
    @BindView(R.id.et_input_email_code)
    EditText etInputEmailCode;
    @BindView(R.id.tv_activity_desc)
    TextView tvActivityDesc;
    @BindView(R.id.et_bind_view_pwd)
    SipEditText etBindViewPwd;
    @BindView(R.id.iv_bind_view_pwd_hint)
    ImageView ivBindViewPwdHint;
    @BindView(R.id.et_bind_view_confirm_pwd)
    SipEditText etBindViewConfirmPwd;
    @BindView(R.id.btn_sure)
    Button btnSure;
    @BindView(R.id.ll_bind_email_passport_pwd_view)
    LinearLayout llBindEmailPassportPwdView;
    @BindView(R.id.ll)
    View ll;
    @BindView(R.id.tv_input_card_end_number_err)
    TextView tvInputCardEndNumberErr;
    @BindView(R.id.tv_input_email_err)
    TextView tvInputEmailErr;
    @BindView(R.id.iv_bind_view_confirm_pwd_hint)
    ImageView ivBindViewConfirmPwdHint;
    @BindView(R.id.tv_update_view_old_email)
    TextView tvUpdateViewOldEmail;
    @BindView(R.id.tv_input_emai_codel_err)
    TextView tvInputEmaiCodelErr;
    @BindView(R.id.tv_bind_view_ipassport_old_account)
    TextView tvBindViewIpassportOldAccount;
    @BindView(R.id.tv_bind_view_pwd_err)
    TextView tvBindViewPwdErr;
    @BindView(R.id.tv_bind_view_confirm_pwd_err)
    TextView tvBindViewConfirmPwdErr;
    @BindView(R.id.et_input_card_end_number)
    EditText etInputCardEndNumber;
    @BindView(R.id.parentLayout)
    View parentLayout;
    @BindView(R.id.ll_email_layout)
    LinearLayout llEmailLayout;
    @BindView(R.id.ll_update_email_view)
    LinearLayout llUpdateEmailView;
    @BindView(R.id.ll_card_end_number_layout)
    LinearLayout llCardEndNumberLayout;
    /**
     * Countdown tied to the get-code button; its isCounting state keeps the button disabled while
     * a resend wait is running.
     */
    private ResendCountdown countDownButton;
    /**
     * Scene code from the intent, or -1 when the extra is missing; only 1 and 2 take part in
     * needsPassportVerify.
     */
    private int scene;
    /**
     * Email passed in by launchWithEmail. When it is empty or null the screen runs in bind mode,
     * otherwise in change or unbind mode; no code here reassigns it after initViews.
     */
    private String email;
    /**
     * Passport account name from the intent, replaced by onIPassportCreated when initViews had to
     * ask for one to be created.
     */
    private String passport;

    /**
     * Captcha popup, created once in initViews before any result callback can reach it.
     */
    private ImageCodePopup imageCodeDialog;
    /**
     * Captcha text typed into the popup. It stays null until the first confirm and is sent as
     * imageCode by getUnbindParams.
     */
    private String imageCode;

    /**
     * Hides an error label as soon as its field changes, so a message from an earlier validation
     * or server reply does not stay beside edited input. The SipEditText password fields are
     * passed in as EditText, so they get the same behaviour.
     */
    private void addErrorClearWatcher(final EditText editText, final TextView errTextView) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                errTextView.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Sets up bind mode: it hides the old-email row and shows the passport password block only
     * when needsPassportVerify holds. Both password fields then get the secure keyboard settings
     * and a delegator that re-checks the submit button.
     */
    private void setupBindMode() {
        tvActivityDesc.setGravity(Gravity.LEFT);
        tvActivityDesc.setText(getString(R.string.after_your_email_is_bound));
        llUpdateEmailView.setVisibility(View.GONE);
        etInputEmail.setHint(getString(R.string.enter_email2));

        if (needsPassportVerify()) {
            llBindEmailPassportPwdView.setVisibility(View.VISIBLE);
            // Fills the label with the passport read from the intent; onIPassportCreated rewrites
            // it if a passport is created later.
            tvBindViewIpassportOldAccount.setText(
                    String.format(getString(R.string.str_passport_account), passport));
            setupSecureKeyboard(etBindViewPwd);
            etBindViewPwd.setSipDelegator(new SipEditTextDelegator() {
                @Override
                public void beforeKeyboardShow(SipEditText sipEditText, int i) {

                }

                @Override
                public void afterKeyboardHidden(SipEditText sipEditText, int i) {

                }

                // The secure field reports changes here instead of through TextWatcher. The second
                // argument is tested > 0, playing the part that getInputLength() > 0 plays for the
                // other password field.
                @Override
                public void onTextChangeListener(int i, int i1) {
                    // Skips the check when the bound email field reference is null, so the getText
                    // calls below cannot throw.
                    if (etInputEmail == null) {
                        return;
                    }
                    // Submit is enabled only when email, code, this password and the confirm
                    // password are all non-empty. Any one of them being empty disables it.
                    if (!TextUtils.isEmpty(etInputEmail.getText().toString().trim()) && i1 > 0
                            && !TextUtils.isEmpty(etInputEmailCode.getText().toString().trim())
                            && etBindViewConfirmPwd.getInputLength() > 0) {
                        btnSure.setEnabled(true);
                    } else {
                        btnSure.setEnabled(false);
                    }
                }

                @Override
                public void afterClickDown(SipEditText sipEditText) {
                    // Moves focus back to this field after a key press.
                    etBindViewPwd.requestFocus();
                }
            });
            setupSecureKeyboard(etBindViewConfirmPwd);
            etBindViewConfirmPwd.setSipDelegator(new SipEditTextDelegator() {
                @Override
                public void beforeKeyboardShow(SipEditText sipEditText, int i) {

                }

                @Override
                public void afterKeyboardHidden(SipEditText sipEditText, int i) {

                }

                // Mirror of the first delegator: here the second argument stands for the confirm
                // field and getInputLength covers the first password.
                @Override
                public void onTextChangeListener(int i, int i1) {
                    if (etInputEmail == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(etInputEmail.getText().toString().trim()) && i1 > 0
                            && !TextUtils.isEmpty(etInputEmailCode.getText().toString().trim())
                            && etBindViewPwd.getInputLength() > 0) {
                        btnSure.setEnabled(true);
                    } else {
                        btnSure.setEnabled(false);
                    }
                }

                @Override
                public void afterClickDown(SipEditText sipEditText) {
                    etBindViewConfirmPwd.requestFocus();
                }
            });
        } else {
            // No passport check is needed, so the password block stays hidden and validateForm
            // skips both password checks.
            llBindEmailPassportPwdView.setVisibility(View.GONE);
        }
        btnSure.setText(getString(R.string.bind));
    }


    /**
     * Builds the popup lazily and only once; a second call leaves the existing instance and
     * callback in place.
     */
    private void initImageCodeDialog() {
        if (imageCodeDialog == null) {
            imageCodeDialog = new ImageCodePopup(getActivity());
            imageCodeDialog.setCallback(new ImageCodePopup.ImageCodeCallback() {

                // Refreshing the captcha asks the presenter for a new code image through
                // sendEmailCode.
                @Override
                public void onRefresh() {
                    presenter.sendEmailCode();
                }

                @Override
                public void onConfirm(String imageCode) {
                    // Stores the captcha first because presenter.unbindEmail reads it back through
                    // getUnbindParams. Reversing these two lines would send the previous or null
                    // captcha.
                    BindEmailActivity.this.imageCode = imageCode;
                    presenter.unbindEmail();
                }
            });
        }
    }

    /**
     * Sets up change mode. It hides the email input, card-number and password blocks, shows the
     * old address, and copies it into the hidden email field. That field's text is what
     * getUnbindParams and getEmailParams send.
     */
    private void setupUnbindMode() {
        tvActivityDesc.setGravity(Gravity.CENTER_HORIZONTAL);
        tvActivityDesc.setText(getString(R.string.after_changing_the_email));
        llEmailLayout.setVisibility(View.GONE);
        llCardEndNumberLayout.setVisibility(View.GONE);
        llBindEmailPassportPwdView.setVisibility(View.GONE);
        llUpdateEmailView.setVisibility(View.VISIBLE);
        // This setText fires the email watcher added earlier in initViews. For a non-empty address
        // with no countdown running, that enables the get-code button that initViews had just
        // disabled.
        etInputEmail.setText(!TextUtils.isEmpty(email) ? email : "");
        tvUpdateViewOldEmail.setText(
                String.format(getString(R.string.str_old_email), !TextUtils.isEmpty(email) ? email : ""));
        etInputEmail.setHint(getString(R.string.enter_a_new_email));
        btnSure.setText(getString(R.string.unbind2));
    }

    private boolean isEmailEmpty() {
        return TextUtils.isEmpty(email);
    }

    /**
     * True only in bind mode with scene 1 or 2. Example: email null and scene 2 gives true; scene
     * -1, from a missing extra, gives false, so no passwords are asked for.
     */
    private boolean needsPassportVerify() {
        return isEmailEmpty() && (scene == 1 || scene == 2);
    }

    /**
     * The && chain stops at the first failing check. If the email is invalid, only its error is
     * reported and the code and password checks are not run.
     */
    private boolean validateForm(boolean needsPassportVerify) {
        if (!needsPassportVerify) {
            return validateEmail() && validateEmailCode();
        } else {
            return validateEmail()
                    && validateEmailCode()
                    && validatePwd()
                    && validateConfirmPwd();
        }
    }

    private boolean validateConfirmPwd() {
        return RegisterFormValidator.checkPasswordMatch(tvBindViewConfirmPwdErr, etBindViewPwd,
                etBindViewConfirmPwd);
    }

    /**
     * Only checks that the code is non-empty after trimming; it reports through a toast, not
     * through the code's error label.
     */
    private boolean validateEmailCode() {
        if (TextUtils.isEmpty(etInputEmailCode.getText().toString().trim())) {
            ToastUtil.showShortToast(getString(R.string.please_fill_in_the_verification_code));
            return false;
        }
        return true;
    }

    private boolean validateEmail() {
        return RegisterFormValidator.checkEmailField(tvInputEmailErr, etInputEmail);
    }

    private boolean validatePwd() {
        return RegisterFormValidator.checkPasswordLength(tvBindViewPwdErr, etBindViewPwd);
    }

    /**
     * Card-number check, called only for bind-mode submits, after validateForm passes.
     */
    private boolean validateCardEndNumber() {
        return RegisterFormValidator
                .checkNameField(tvInputCardEndNumberErr, etInputCardEndNumber);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_bind_email;
    }

    @Override
    public BindEmailPresenter createPresenter() {
        return new BindEmailPresenter();
    }

    /**
     * Logs the message and also shows it as a toast.
     */
    @Override
    public void showUnbindError(String errMsg) {
        AppLogger.info(TAG, errMsg);
        ToastUtil.showShortToast(errMsg);
    }

    /**
     * A zero errCode means errMsg is passed to the popup as captcha image data, and the popup is
     * shown only if it is not already open. Any other code is shown as a toast.
     */
    @Override
    public void showCodeResult(int errCode, String errMsg) {
        if (errCode == 0) {
            imageCodeDialog.loadCaptchaImage(errMsg);
            if (!imageCodeDialog.isPopupShowing()) {
                imageCodeDialog.showPopup(parentLayout);
            }
        } else {
            ToastUtil.showShortToast(errMsg);
        }
    }

    @Override
    public void showCodeError(String errMsg) {
        ToastUtil.showShortToast(errMsg);
    }

    /**
     * Only logs a failed passport creation; the screen shows nothing.
     */
    @Override
    public void showCreateIPassportError(int errCode, String errMsg) {
        AppLogger.info(TAG, errCode + errMsg);
    }

    /**
     * Routes the result of a code request by status code to the matching UI reaction: toast and
     * countdown, inline message, captcha error or a new captcha request.
     */
    @Override
    public void showUnbindResult(int errCode, String errMsg) {
        // Resets the label to its default colour on every call, so the alternate colour set for
        // 205 does not carry over into later errors.
        tvInputEmailErr.setTextColor(ContextCompat.getColor(this, R.color.color_d44444));
        if (errCode == 200) {
            tvInputEmailErr.setVisibility(View.GONE);
            ToastUtil.showShortToast(getString(R.string.verification_code_sent_successfully));
            // Starts the resend countdown; the email watcher checks isCounting and keeps the
            // button disabled while it runs.
            countDownButton.start();

            if (imageCodeDialog != null) {
                imageCodeDialog.dismissPopup();
            }
        } else if (errCode == 205) {
            // Code 205 counts as sent and starts the countdown too, but also shows errMsg in the
            // email label in the alternate colour.
            ToastUtil.showShortToast(getString(R.string.verification_code_sent_successfully));
            tvInputEmailErr.setTextColor(ContextCompat.getColor(this, R.color.color_EB9D0F));
            countDownButton.start();
            tvInputEmailErr.setVisibility(View.VISIBLE);
            tvInputEmailErr.setText(errMsg);
        } else if (errCode == 400 || errCode == 10051 || errCode == 10023 || errCode == 10024) {
            // These codes close the captcha popup and put the server message under the email
            // field.
            imageCodeDialog.dismissPopup();
            tvInputEmailErr.setVisibility(View.VISIBLE);
            tvInputEmailErr.setText(errMsg);
        } else if (errCode == 90003) {
            // Leaves the popup open and shows the message inside it, so the user can retype the
            // captcha.
            if (imageCodeDialog != null) {
                imageCodeDialog.showError(errMsg);
            }
        } else if (errCode == 90002) {
            // Asks for a fresh captcha through sendEmailCode instead of showing anything.
            presenter.sendEmailCode();
        }
    }

    /**
     * Setup order matters: the popup must exist before any result callback uses it, the extras
     * must be read before the mode checks, and the watchers must be attached before
     * setupUnbindMode sets the email text.
     */
    @Override
    protected void initViews() {
        initImageCodeDialog();
        passport = getIntent().getStringExtra("passport");
        // Missing scene defaults to -1, which needsPassportVerify treats as no passport check.
        scene = getIntent().getIntExtra("scene", -1);
        email = getIntent().getStringExtra("email");
        // Counts down on the get-code button using the resend label.
        countDownButton = new ResendCountdown(btnGetEmailCodeButton,
                getString(R.string.resend),
                60,
                1, this);
        addErrorClearWatcher(etInputEmail, tvInputEmailErr);
        addErrorClearWatcher(etBindViewPwd, tvBindViewPwdErr);
        addErrorClearWatcher(etBindViewConfirmPwd, tvBindViewConfirmPwdErr);
        addErrorClearWatcher(etInputEmailCode, tvInputEmaiCodelErr);
        addErrorClearWatcher(etInputCardEndNumber, tvInputCardEndNumberErr);
        // Caps the email field at 60 characters; pasted text is cut at that length.
        etInputEmail.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(60)
        });
        etInputEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The get-code button needs a non-empty email and no active countdown. Typing
                // while the countdown runs keeps it disabled.
                if (TextUtils.isEmpty(s) || countDownButton.isCounting()) {
                    btnGetEmailCodeButton.setEnabled(false);
                } else {
                    btnGetEmailCodeButton.setEnabled(true);
                }
                // Passes the email text as s, so for this watcher s is the email field itself.
                updateSubmitButton(s);

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Card-number edits re-check the submit button with the card number as s.
        etInputCardEndNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitButton(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Code edits re-check the submit button with the code as s.
        etInputEmailCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitButton(s);

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Both buttons start disabled until a watcher or delegator enables them.
        btnGetEmailCodeButton.setEnabled(false);
        btnSure.setEnabled(false);
        // Without a passport from the intent, asks the presenter to create one; the result arrives
        // in onIPassportCreated or showCreateIPassportError.
        if (TextUtils.isEmpty(passport)) {
            presenter.createIPassport();
        }
        if (isEmailEmpty()) {
            setIMTitle(getString(R.string.bind_email));
            setupBindMode();
        } else {
            setIMTitle(getString(R.string.unbind_title));
            setupUnbindMode();
        }
        // Applies the immersive status bar, passing the title bar view.
        setImmersiveStatusBar(true, findViewById(R.id.im_title_layout));
    }

    /**
     * Enables submit from the field that just changed (s) together with the other required fields.
     * Example in bind mode without passport check: typing "1" into the code while email and card
     * number are filled gives s.length() 1 and all fields non-empty, so submit is enabled.
     */
    private void updateSubmitButton(CharSequence s) {
        if (isEmailEmpty()) {
            if (needsPassportVerify()) {
                // Bind mode with passport check also requires both secure password fields to hold
                // at least one character.
                if (s.length() > 0
                        && !TextUtils.isEmpty(etInputEmail.getText().toString().trim())
                        && !TextUtils.isEmpty(etInputEmailCode.getText().toString().trim())
                        && !TextUtils.isEmpty(etInputCardEndNumber.getText().toString().trim())
                        && etBindViewPwd.getInputLength() > 0
                        && etBindViewConfirmPwd.getInputLength() > 0) {
                    btnSure.setEnabled(true);
                } else {
                    btnSure.setEnabled(false);
                }
            } else {
                if (s.length() > 0
                        && !TextUtils.isEmpty(etInputEmail.getText().toString().trim())
                        && !TextUtils.isEmpty(etInputEmailCode.getText().toString().trim())
                        && !TextUtils.isEmpty(etInputCardEndNumber.getText().toString().trim())) {
                    btnSure.setEnabled(true);
                } else {
                    btnSure.setEnabled(false);
                }
            }
        } else {
            if (needsPassportVerify()) {
                if (s.length() > 0
                        && !TextUtils.isEmpty(etInputEmailCode.getText().toString().trim())
                        && etBindViewPwd.getInputLength() > 0
                        && etBindViewConfirmPwd.getInputLength() > 0) {
                    btnSure.setEnabled(true);
                } else {
                    btnSure.setEnabled(false);
                }
            } else {
                // Change mode only needs the changed field and the code. The email field already
                // holds the old address from setupUnbindMode.
                if (s.length() > 0
                        && !TextUtils.isEmpty(etInputEmailCode.getText().toString().trim())) {
                    btnSure.setEnabled(true);
                } else {
                    btnSure.setEnabled(false);
                }
            }
        }
    }

    /**
     * Parameters for the presenter's code request: the trimmed address, type 2 and the device
     * type.
     */
    @Override
    public Map<String, Object> getSendCodeParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("receive", etInputEmail.getText().toString().trim());
        map.put("type", 2);
        map.put("deviceType", "APP");
        return map;
    }

    /**
     * Bind request parameters. The email and code come from the form, and account identity comes
     * from MyApplication.
     */
    @Override
    public Map<String, Object> getEmailParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("bindReceive", etInputEmail.getText().toString().trim());
        // Both the encrypted password and its random key come from the confirm field.
        // validateConfirmPwd has already checked it against the first field before bindEmail is
        // called.
        map.put("randKey", RegisterFormValidator.getEncryptedRandomNum(etBindViewConfirmPwd));
        map.put("userPwd", RegisterFormValidator.getEncryptedInput(etBindViewConfirmPwd));
        map.put("passport", passport);
        map.put("token", MyApplication.getInstance().getToken());
        map.put("userFrom",
                MyApplication.getInstance().getUserInfo().getUserType());
        map.put("useragent", "Android");
        map.put("userlogin", MyApplication.getInstance().getLoginName());
        map.put("account", MyApplication.getInstance().getIdentifier2());
        map.put("code", etInputEmailCode.getText().toString().trim());
        // The card number is sent even when its layout is hidden in change mode, in which case it
        // is usually empty.
        map.put("certNum", etInputCardEndNumber.getText().toString().trim());
        map.put("type", "2");
        map.put("deviceType", "APP");
        return map;
    }

    /**
     * Parameters for createIPassport, taken from the current session in MyApplication.
     */
    @Override
    public Map<String, Object> getIPassportParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", MyApplication.getInstance().getToken());
        map.put("userFrom",
                MyApplication.getInstance().getUserInfo().getUserType());
        map.put("userlogin", MyApplication.getInstance().getLoginName());
        return map;
    }

    @Override
    public void showLoading() {
        LoadingDialogUtil.showLoading(this);
    }

    /**
     * Stores the new passport so getEmailParams sends it, and updates the label shown in bind
     * mode.
     */
    @Override
    public void onIPassportCreated(String passport) {
        this.passport = passport;
        tvBindViewIpassportOldAccount
                .setText(String.format(getString(R.string.str_passport_account), this.passport));
    }

    /**
     * Handles the bind or verify result. Code 0 branches on mode; other known codes put the
     * message under the field they concern, and anything else is logged and shown as a toast.
     */
    @Override
    public void showBindResult(int errCode, String errMsg) {
        if (errCode == 0) {
            if (isEmailEmpty()) {
                ToastUtil.showShortToast(getString(R.string.bound));
                // Posts an EventBus message whose numeric code tells bind apart from unbind for
                // subscribers.
                EventBus.getDefault()
                        .post(new EventMessage<>(327681));
            } else {
                ToastUtil.showShortToast(getString(R.string.unbound));
                EventBus.getDefault().post(
                        new EventMessage<>(327682));
                // After unbinding, resets the display name of the latest cached account of type 3
                // to its identifier and writes it back; nothing changes when no such account is
                // cached.
                LocalAccount localAccount = LocalAccountCache.getInstance(this)
                        .getLatestAccountByType(3);
                if (localAccount != null) {
                    localAccount.setAccountName(localAccount.getIdentify());
                    LocalAccountCache.getInstance(this).addAccount(localAccount);
                }
            }

            // Closes the screen only on success; error codes keep it open so the user can correct
            // the input.
            finish();
        } else if (errCode == 448 || errCode == 641) {
            // These codes are shown under the confirm password field.
            tvBindViewConfirmPwdErr.setVisibility(View.VISIBLE);
            tvBindViewConfirmPwdErr.setText(errMsg);
        } else if (errCode == 660) {
            // Code 660 is shown under the email code field.
            tvInputEmaiCodelErr.setVisibility(View.VISIBLE);
            tvInputEmaiCodelErr.setText(errMsg);
        } else if (errCode == 10050) {
            // Code 10050 is shown under the card-number field.
            tvInputCardEndNumberErr.setVisibility(View.VISIBLE);
            tvInputCardEndNumberErr.setText(errMsg);
        } else if (errCode == 643) {
            tvBindViewConfirmPwdErr.setVisibility(View.VISIBLE);
            tvBindViewConfirmPwdErr.setText(errMsg);
        } else if (errCode == 644) {
            tvInputEmaiCodelErr.setVisibility(View.VISIBLE);
            tvInputEmaiCodelErr.setText(errMsg);
        } else {
            // Unknown codes are both logged and shown as a toast.
            AppLogger.info(TAG, errMsg);
            ToastUtil.showShortToast(errMsg);
        }
    }

    @OnClick({
            R.id.btn_back,
            R.id.btn_get_email_code_button,
            R.id.btn_sure,
            R.id.iv_bind_view_pwd_hint,
            R.id.iv_bind_view_confirm_pwd_hint,
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_get_email_code_button:
                //获取邮箱验证码
                if (isEmailEmpty()) {
                    if (validateEmail()) {
                        presenter.unbindEmail();
                    }
                } else {
                    if (validateEmail()) {
                        presenter.unbindEmail();
                    }
                }
                break;
            case R.id.btn_sure:
                //点击确定
                tvInputEmailErr.setText("");
                tvInputEmaiCodelErr.setText("");
                tvInputCardEndNumberErr.setText("");
                tvBindViewPwdErr.setText("");
                tvBindViewConfirmPwdErr.setText("");
                // Bind mode runs the full form check and then the card number; && means the card
                // is checked only when the form passes.
                if (isEmailEmpty()) {
                    if (validateForm(needsPassportVerify()) && validateCardEndNumber()) {
                        presenter.bindEmail();
                    }
                } else {
                    // Change mode never checks passwords, because validateForm(false) covers just
                    // email and code before verifyEmail.
                    if (validateForm(false)) {
                        presenter.verifyEmail();
                    }
                }
                break;
            case R.id.iv_bind_view_pwd_hint:
                //点击密码提示
                RegisterFormValidator.showPasswordHintDialog(this);
                break;
            case R.id.iv_bind_view_confirm_pwd_hint:
                //点击确认密码提示
                RegisterFormValidator.showPasswordHintDialog(this);
                break;
        }
    }

    /**
     * Code request parameters. useType is 2 in bind mode and 4 in change mode, and imageCode is
     * the last captcha the user confirmed, or null if none.
     */
    @Override
    public Map<String, Object> getUnbindParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("receive", etInputEmail.getText().toString().trim());
        params.put("type", 2);
        if (isEmailEmpty()) {
            params.put("useType", 2);
        } else {
            params.put("useType", 4);
        }
        params.put("deviceType", "APP");
        params.put("imageCode", imageCode);
        return params;
    }

    /**
     * Only logs; no message is shown to the user.
     */
    @Override
    public void showBindError(String errMsg) {
        AppLogger.info(TAG, errMsg);
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtil.dismissLoading();
    }

    /**
     * Starts the screen without an email extra, so initViews finds it empty and opens in bind
     * mode.
     */
    public static void launch(Context context, String passport, int scene) {
        Intent intent = new Intent(context, BindEmailActivity.class);
        intent.putExtra("passport", passport);
        intent.putExtra("scene", scene);
        context.startActivity(intent);
    }

    /**
     * Starts the screen with the current email. Any non-empty value opens change mode, while null
     * or "" still gives bind mode.
     */
    public static void launchWithEmail(Context context, String passport, int scene, String email) {
        Intent intent = new Intent(context, BindEmailActivity.class);
        intent.putExtra("passport", passport);
        intent.putExtra("scene", scene);
        intent.putExtra("email", email);
        context.startActivity(intent);
    }

    /**
     * Applies one fixed set of secure-keyboard settings to a password field; setupBindMode calls
     * it for both fields before attaching their delegators.
     */
    private void setupSecureKeyboard(SipEditText sipEditText) {
        // Keeps the key layout in normal order, not shuffled.
        sipEditText.setDisorderType(DisorderType.NONE);
        sipEditText.setKeyAnimation(true);
        sipEditText.setHasButtonClickSound(true);
        sipEditText.setLastCharacterShown(true);
        // Hides the keyboard when the user taps outside it.
        sipEditText.setOutSideDisappear(true);
        // The server random string and the output and cipher type codes are passed to the library
        // as they stand; the encrypted values read in getEmailParams depend on them.
        sipEditText.setServerRandom("MTIzNDU2Nzg5MDk4NzY1NA==");
        sipEditText.setOutputValueType(2);
        sipEditText.setCipherType(1);
        sipEditText.setSipKeyBoardType(SIPKeyboardType.QWERT_KEYBOARD);
        // Limits input to 20 characters; a minimum of 0 leaves length rules to validatePwd.
        sipEditText.setPasswordMaxLength(20);
        sipEditText.setPasswordMinLength(0);
        sipEditText.setSpaceKeyIcon(
                "iVBORw0KGgoAAAANSUhEUgAAAXQAAAA8CAYAAAB2H0HmAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyZpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNi1jMDY3IDc5LjE1Nzc0NywgMjAxNS8wMy8zMC0yMzo0MDo0MiAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENDIDIwMTUgKFdpbmRvd3MpIiB4bXBNTTpJbnN0YW5jZUlEPSJ4bXAuaWlkOjQxRDI1QjcwMDNBNjExRTc4RkU2QjlGMjQzMTAxMTM0IiB4bXBNTTpEb2N1bWVudElEPSJ4bXAuZGlkOjQxRDI1QjcxMDNBNjExRTc4RkU2QjlGMjQzMTAxMTM0Ij4gPHhtcE1NOkRlcml2ZWRGcm9tIHN0UmVmOmluc3RhbmNlSUQ9InhtcC5paWQ6NDFEMjVCNkUwM0E2MTFFNzhGRTZCOUYyNDMxMDExMzQiIHN0UmVmOmRvY3VtZW50SUQ9InhtcC5kaWQ6NDFEMjVCNkYwM0E2MTFFNzhGRTZCOUYyNDMxMDExMzQiLz4gPC9yZGY6RGVzY3JpcHRpb24+IDwvcmRmOlJERj4gPC94OnhtcG1ldGE+IDw/eHBhY2tldCBlbmQ9InIiPz6tsXG2AAAXvUlEQVR42uxdC3hUxfWfuXc3LwhBUQk+QKG+ahWEJLuh+qe0ZhNQ8Bm1aJVWNLsEioIipVZTtZ+iIFhIslHro1qhxCflkd2o+ILdTfIBaYuPUrVWMVCJ5gHJJnvvzP/MZhP2ce9mNyzhkfP7vt27e+/ce2fO3PmdM+fOnKGcc4JAIBCIYx8SigCBQCCQ0BEIBAKBhI5AIBAIJHQEAoFAIKEjEAgEEjoCgUAgkNARCAQC0T8woAiOHCilCb9m/l07TyTetvGEKBMoMbxRVZ796dFafovVZSOcjtM6xin9rNpueuxw3p9zTvOtntVQER9TiXpI8qAax/ILvktofdg8MxjhJwTvGzo8/enKkgs6+13eNvcLhPFTOCUt8Oi1Ek5aQM6tEmwl47BVm1ae3ZEguWLjRkJHxIvCtVxu2Vw3WZA3cFMWNNAJrK3lrIMaQz0Zvu8+Ksm8yJ0H7b5UULeGquMGSicf7jxMKa7N4oTfAAxEuAo72lpIntW9K5mkTF5vH7c7QeR2P3ydG7xvf2Pri7DpV0IvLNmZ1NzQeiNQbRI8J6SHc0XZKXkLyHwZtigkdMQRxNpCwvLfVp+Dtnk6IVpWEf95SQlfWFJC2dGU7ylzt52sdna+oE3mQOeEM5WoaYc7H5yxaZGqhEvrKxJD5v2F6Qs/Sfe1N0Xt7rXs3T8WqDtJW97UPmWue0i89x18qelA5fVUxZaIhI5IACilPL/I/TRQ+e+1GYuc6tpb91P49dbRlG/V1/Es5HmELtESIlNO1+QX10x0lObsPHwuFzJNQ6iVwX8LrK6fAGM930tNdFbbzedYrO5fQebPCivLSRHl7yT3QQ9F070hEfpRVYVpdTzl8LZ8/xmU5eReSqt7hHH+CutDf6HpnbpLYLMFWyISOiKAOyrqjN9/Tvpsjba18Jd8XFkMDTpZm7SUmYX31tX29fqVS7KaE1nePJtrPmfkihhcFUOIytaDNZ+zaeX4bxPfS3CfrnTyCP89lQ0hhM4oSSWMjIpK5wH3CVjAt8BmUm88Cunu0SVXQt6AzWpsGQgk9GMQX25XbgQL6c+H0Qq9qanJd1Nfzy+cvTO9suyC/Ykhc3cxMNbSaNZiGKmfCdb861Pm7vpZol7Y9RCnQq8Izwf0eFoYU8fk2TxjDu5kOBIMccwAH1ZEvyDf5r4T+vartPzmQKQMvnbpKKQfK537NvTFxxuV0DmfptkrYGxtyEelZ/SqePxGOgKBFjpiAMBi89zDGNMdgkgpWUB46suEtnuEVa6R5GdKJ/8QSH3qppXmrw81P9PnuYd7veSymPoJVGoA+u9xwwBzD4U85oWm4R1d1hH9E5d4yPsKzug8+A7xo1NCHyZS1zmgDc4TvahEyxyU5B4o3wcR+zn/Gew/MZDIDd9f9XotQkZDmSfgk4yEjhjolnmR+34g89/rkwVd4Sg3rxC/pxS5L1cI3Qosl6GR9EK1k7imzqmbunFV1j8OJU/tHeQOojPiIyJ/MtnhLDX/pUc5WT0Pw7l5YWXwu8wcdvOL4efnFbl/QcJejMpJ5PFNK3NbAvK5khN+02EQ/fZqu/n6kLqwuq9lhBQeJHdyISjTV3IzTU+WlFBFtw6trttBCTyFTzMSOmKA4upiz7ADKnuecX5FFCvy1YmZpgXOwP9NFeaPLEXuQk7JRrBcDZGuDX66z6d8UFDknlFVYd7Yl3yVlHDDlj1ua1/OverO7UPbvB1zw6xXlUvS0wW22nO1zmFcTQqfZ6Mq5GxI738vwZh6WpgJPVhcK52m7U7Uu4tAuaWtDZ77wuQ5CPK2dEuD+1bL7BqrsyxnKz65SOiIwwAgu68Ip7/vl3tJ7CTGyKOJul6etfbHBxR1Tdf4eF03y9ZTM4ffHD5G3llhrrbY3MXQxa/QPpNnqIRsyLO6njEY6YJNK80t8eRty96aq8VwzrBuQjuV5QKJk/bw9OlJIz7v/t3m7Zzn97OHnvtXqvIJKlGfiTUPnPE6lWgbxECwl6lc+aRVbrkW/r6WOEKnzHJ3/SV0f/syKENReO+Hq+xDUKYLQf5LsfUhoSMSDLCe9lVXmP+kd9xidd8IrX8GdPff5lR+21GetVOMS+/LvQqsrjNhc8iEHphKv4hw5SExljyKtno3I8Nw1fMlZ3m1DjvLzU9BN58D05dpWeoBAc1SOrkl31Z7m6M8O+Zx9pTzuTxiH33RWZrzfrTzxEtZ1cfmhe+XKF3CCM8iCZ7trjIp4fPnnUvHHoCN1WJzvQmK45lgxQYKdi+RpL9iy0NCRxwZLIIWL2b/TQMCFTFD9lisrnegab4tG4kzES8P4wF02c8AMn8G8mPppeexJiMz/dbeYpk47LlP58+u+YoxtRKIZ7BOspFw3JlX5KpIzThh4brHzmuNqrhs7otUxi8Np3OjzFf0Vj6m0DmgsE4IK8zGqnLz30G5ZvWHfGVORmsdUxhLihgKysmJU2w1k3Qu16YQPgeKvhS08OiuovAVoEJGwzkR91AJO4doxGeRCLsY0odwiCFNEhPB9mHzREJHxNq4rZ6fcs7GhlnHmbCZAb9mMJ946Uee7o+8TJm7K1lV9t0DJuVvgMzTevEjLXOUm+6JtSfhKMupyptdcylh6oYIN8nBkoshg1Zvy/fXglweOTXzlHI9y59J0lC4VliW+L5ORm7Os7q08vtNdbm51HJ3/SDW2n6XhnX+aJfXhYjJV5/oFHp05JR7+i8R3iCQ+3Qo22lBLpz9IJ2voUL3h5nsNwAJPx5HD8+kMPXdWNMLlxsj8c3iZ5ytZGE1qRzg18DmdWylSOgDEmky3dhBaXZEg/TxtihN6a4oFvCnuZmm5xxx5CFdGrKvmbXepnXsglN+6K3UtXhd0xVf43Litxx5NKucAUnNd9jNT1J7fPKpLsvZAdapGYh4IxiJP9J394ip7+yJbxr2zs+3uh7MzTQ/Fz5yI4MP2tZMWxkoPyn0PLJY56rb4auUtLbbIoYeUrIFlNMHXb0J86uweVXrCnlFbhHt8pyQRpdEsoNHuTDC3why/7zlrDBfjS0DgYR+DOL1UlMjbBpjTS9GQKhMvVyPQCWJL442BE0LgdEUz2odc2rsm1rsOUdR2JMqIwWxzfrk+xiheUBueX2REVeFMUubYrmXGAkDJP3U1j3uhQWzXfdWleW+FlxOi9X1Efz8Uaz3Lrzrq9Smtt0aESulR/HpRSChIw4JKlPuJHozEyl1V5WZXzuc959avG2UT+moh58pMRMyJ6fA9+X9KSfO6Rimas2EpjVwNGZCb277RrixhodcgdA2SvkPwLqeF5C76rCbVlmK3O/AwbAZrXxUxLDFTvKexepWu/LJh+JTjUBCPw7gH6kSFySZE/XWKIaqJ/5rxnBXiXwNiuJD8Xtj6fgvLTbP/TzqzE/KgKl2QDbHHw65UUq+he/3gAyv080zJQ877OZXIi14P6H/CkhZvDQ+QYzFDru4GKbY0UXc5HNC+cmR7xt5GmdkedAOH3yvgmQXkxgIGs4fF/eoGAP/gCo01DVESSbI4NcaEmqGvC8JS/vrrvcsFERA1sB3PJOzciDPV2nUcwWU48uQbMpkJ7ZsJPQBCWhgcUbVU3u74DzgiXmJzidj/pdcH/a4YcpNj1usrnFgec7QYNtdnMi/pBL7AZz4/OGRHD3gtJsLC6yefJXwlVDus8MI/63cTFOJQ/OBl2pUwr5LS02+sM3rFSNoLgtVmdL04JC9+TbXvb0twEMDviCw2g/bYj3O0lyPUNhhBoHO6w2+2lmR+0hPOptrCiigzMAx0bsrhNzulZPIA7GM4+9a6UhT0b/UrehDsApXLDpSwOBciD4hI/X0WWCh1Qdb5UCky4emnja22p7dLzGyq+wmh8E47EK4+f1iclDAHdJASNpNeot6mDKz/kElae4bKy5uSpx+6f811/whA3R6KEaj1DN/QaxqBermj2FdBANY3HeqPvKpxVoTEnbAUuS5Ld/mmSV6enlWT5GlyP0Y3OcaTUWvMRELgRY64hhE5fIz2qcWe65XFF7H/YGg5F+GEDnnHUC0jVE4kPYEiYo0eYEoaFsUn0UPGQfC6j5kmeN5ifj4E5zKS6vtY/+nd2rghfHLCRZHS1eZpMnUIIdMqGKq7zXIb0g8dUgziRJJc1q/gfFeFY1lds1EprJntN1R9O8bV5nqeurpeqrmWWtnEqo+DXVyflgPEax29SUg7TtoquFGx4qsBqiV6Zzx6T3Ooa6NJowk7XNsCUjoiOMEG0tN/8q31l6WkZr5D0HwIS4Cu3kNbNboEys3bGlw+7T5XHrCaTfdF5dLYpXpC9hEHe4nYrF42zun9JAtYZkRuoLxqQVFnou6/6uE706mKSEhDDqJ9xdAho8EKRi/4nJUmOojyNfq9vIwRpQltmPTypyWvsjcb1EzVVjgydrKkEYQvVC0hSU7xzXvaVlMOP1N+Lh4IPHUiUMnfBtwUe2KrVdCvtxQftH32AqQ0BHHERz27JpjJa/ejo6RQNAvBxFxpPHP2GNqaG9g93r7uNND3RJuJYzcGvPv2nkiaW9dFtmZiFxqT/XxsnyrtjKDM/7nsOfeq2OZn0EYK9NbnQoy8uGZ42TNkf6Bmbkl+cU1lVwR7zZ4VlfWaZtBpjd3D3WFbtOeWPxHlMi/xacfCR0RhFRj8mm9penkvlGqwt+DBmiMNMbIP2UjnWLkSb0uAu1VOu4AInhAx6pblmpIekLv3A5jshdrK8RfNDhEGXDyHe84MAis9pmxnC7in3M9P0bXKBtNQneW5Xw1dU7dJT6fbz38HRlKsLTBIEuFTxVl+aIq4NKcndA7ynU1eBbDQ3MflegC0dPqSSDRbwmLOkmshVOy2FGW/XK8k8QQSOjHNdatGv9Nr13sIpdoNkbto9K8TStNvcZsmVnyRcruPXtu17a0aCdNMSxbt2J8A9aINkR4A6Y2TnSUmTd38bmUzoOGfQDJNfbXW1ERC37q7BqTorK3QClcEMiBj8jSdRvLcvbEco2ANf7g1GLPmhAyF36cJHmzt4P9UuM58RoM9N+D2OBPxAQtWo7PxdFpa3AcYnTEhE+jr1yWZ/VcTTh7TefcV51283Wx3EcszAz8s0wnEy9W2823HGpZLFb3ahLHJBkuCs95vraSIZ+RWH25PSdJpU67aX20JIHgXPXx1RHpAGNaRCnMMBiSx/jH4Vvdf4J286setUqkJ7hMV3BV/W8CHorPoT7G9JYsf3ZNAVPVTd09Nc6lDUfiGR5sII8HZjsH9UCQU9BCR4SgcPbOwc1q6x91moZXIvzumK/DWhZx3QdAXp6YHPuXNjs59uT6jR6OCEIbE8/dwTL5W29p0lNO27W/fU/PZCeVq+UiiFWYJVooU1koFKIQZRFkU6z64/dZ+xSfDTaLIIPnh3aUSGNakrG1zatqyXImXOOE0OS0lFOuE22SxxQGgrKDAuyKccN+dCSe0zaeJF7CNmKLRUJHRAGQ+UMiLol2ayYfq5IckzXcxFofJlyHaCl5b5M9e/tAkWlgJM72g70KV2u4K5sapI83lWb7JxZZitwiHPD1QVpj1rSSugc7GpSLQnsb7LPAuPb5Gj2XqZAilNCTyOLu4FwIBBL6cY784rrxXPHNjWLCXkxUdTsQjiCe51NSyIvrnjTv1Xa1cN2ZozKRHkFp62PiCNPbW/d4vuKcnxEwhYd17FXuCw8XkGKk706xuc1ckgaFX4MpLGIfV/hPCoprDujdl1Fpt3NV1idYAwgk9OMAXFGWR13xp4fX/S/FHm/vII+AJbgBLMiKicPNDjFLMt/mmcEYX6o3K4RSWiZmWqK09SHkmGd1i7jyDx5kW7IgTJAfC2VqKXK9y5l6XizXVRl5Mzwue1gK8SLchjWAQEI/DpCWmnxlu7fzZiDs28E6vKh3DeCfyn0lbK/c0uD+r8Xq2QBkPisQt0OLzOtPzRy+ILG5pu9TyjPiSC9B2X6qk7//QN7/Hc/dJcoTvkKTWHaOkCS76uv4bffY7/BJOZTQd4+mZ0ei5LGqcvOi7v8Wm+ef0LP4YZiEn3PaTbcdTOPeDAWbFFoHZL2j3Dy9p9do81RCfV2LrRMJHREnAv7YVeKTb63N4USdBY3yRrC102M4fSTnTN+6o2S/ROUb9Fb16StiHXFz0PrVnykKmfwLXO++IyX/OyrqjP/Zrj6g+NjZ1fbxN+RZXcJKn6OpSynZfDQ9O4xLPHhFKOhhaChMEpbGpdn9C04DPUAcuoKEjjhUBGZi1hTO3jm/hbcWckZmQsu6VM/67t2Co7+uKs/+FCWrp+9I5hfbFDvI9xLx0ljsM0ryHxTGbgELdUhEep7yXuDERjj3fxrEOCzSfUb3AVfqTwbjtBVrAoGEfhwjsKrQc+Jzua12tI+pYvLH/F7X8Yyw4MjjYJFNpJyunTjCtDne1Y2Od6iqKpaDGxwg92FiKybs5Ns8S4DQ/xBGzHsh5YGuHkruJVrXA8v2E+hdnRvS6JLIGBzlgjgcwPC5xxDEcmgFRe6pPq4uAraZFS+Zd1l/fBhYjeJc55YGz9f5VtcSsaTcQJQnWM4ZGjsHB1nKfkKftqDuJMZYkcYVhvP9bTstVs8V+HQi0EJHRCfwe+sympuUHELpJLAOJzW37c7xv5RLmDeTDweLfSFT2EKL1bUFLM5nU4YMrVz32HkDostPCT2DRxEmp5yJeOJNb7tF1MiROlphFCfsbyC/rYRLz6ZkZKwdKPJDHIXPNE7TPYLCD0z9hzqgl8/ZPlLlyvmEq2OBZMdTTiZwQkf31Vfuj++hEdArBpI7AP22V+G2LzjKczYHvxgLRr7V/QvG+Z+PUsH2On1++pxtp7b7Or/WHQlE6A6DIekqRe2YB03krjjk1wataivkoRaqtZYSfi7cwMcIb5QI9Y9VHHWxYU13EC0RZ6ehuS0tmbWG1JWsUKV7Sr14gbzte8+w4OPeDjJZc8UrSlalJtOHu/+2e8n7UMZzwuSzOjX5YJm8XvI6KLbcsHI4U1LILQfvx58BOUT0RAwSzTUmkS+6/yenGLxrH53QjK0bCX3AwWLz/Bno8kL4eU6f3CfaSqIeOGpl8gh5dce3LIsrbCbUcmGIKyF2dvqSEsMVTnv2P483QrcUuURYhbk65V47VBpyWzNrFX7z2RoJmkDPdXYtfh17U4NzmoDkBakbgeSNcP9U/aGl5HWnPde/UlBfYtAcOdGT1x3l5muwdaPLZSDiO/+CwYfuOhAv5taDuVTmLM15P+iQ+P2+5e76ueSA9zp/eFf/eOPYrH6goO8njsj6yHk8WjIS3c4jwsT6Sfd3svGkpc2djS9A3dygIWxFonKhZJDrVV9HBZD61bHdkdOumC484KnpJTUh67B5IJDQjyEMzTA80Nzs+3l8ll6QlSiRdZSR10aMGO6INq7cuXSsIPwXxKfA6jqTQU8f+OUOIKwRUe8gk/l6a3Me6wAr8rk8q/t0wvmDXTxNWiWJ31xVnrvOH01Ri8z9kOY4yrPfCvy5Js/mKaSMz4H0/5cwZUOImjzIuB5bCCJe4CiXI4jKJVnN0Hx/E2MrbwdLfDOlUolMyeSzxhtOcZabb3VUmN+MZ5JQlT33P9CVLzlzvGEUpfLNcOE6Hav/je7438crqu3mh6CcT4lwvTKhZkHmYr9sTFokZK3hT1hWbTdVhFyj3FTprDBPkuSks6Fu/kAp2SKUwyH6Lbb+bVnWPmwhiLgfHfShH0Hh+0OCc2qxuT3Qx84OrhZg1C9g3w4ghzpO5feHZqbVBpYRSzjyrLU/pkS9EzJztZgE41/0QjZe4CiboDv9XrzM+2ZPy5CjUa6DZK8aHqNbD2IUi2/rjvTA7NyQ/U3veJaATBZ01RVZPzHTfGUsPRZRpwXF28YQ5hvLKMmEM4aA6ZQutlysdtRLIHyJ8jerynJ74uCLEMgtvM18TDzUjH1bZc+px9aNhD4gCV3AUuwyEUZup1zaAUReLxl4/aaV5n6feDJtXt3Ijk5lLjDSAWHFYw35JwbdyAlfODTDOLmrR4WIQaGhEJDQBy6hI456gqJ6wzcRSOhI6AgEAoFIOPClKAKBQCChIxAIBAIJHYFAIBBI6AgEAoFAQkcgEAgkdAQCgUAgoSMQCASin/D/AgwA6nFXROSEpnUAAAAASUVORK5CYII=");
        // Sets the input type to just the no-suggestions flag, so the system keyboard offers no
        // suggestions.
        sipEditText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // Redraws the field so the new settings show at once.
        sipEditText.invalidate();
    }
}
