package com.ixbebex.ZHChat.module.trial.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.cfca.mobile.sipedit.SipEditText;
import com.ixbebex.ZHChat.base.MvpFragment;
import com.ixbebex.ZHChat.commonview.ImageCodePopup;
import com.ixbebex.ZHChat.commonview.ResendCountdown;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.model.InfoBean;
import com.ixbebex.ZHChat.model.SerializableMap;
import com.ixbebex.ZHChat.model.base.ERSResponse3;
import com.ixbebex.ZHChat.model.trial.TrialImageCodeResponse;
import com.ixbebex.ZHChat.model.trial.TrialOrgResponse;
import com.ixbebex.ZHChat.model.trial.TrialVerificationCodeResponse;
import com.ixbebex.ZHChat.module.register.credential.CredentialPopup;
import com.ixbebex.ZHChat.module.register.fragment.RegisterFormValidator;
import com.ixbebex.ZHChat.module.trial.ApplyForMarketPermissionActivity;
import com.ixbebex.ZHChat.module.trial.SearchOrganActivity;
import com.ixbebex.ZHChat.module.trial.TrialPreviewPhotoActivity;
import com.ixbebex.ZHChat.module.trial.TrialRegisterSuccessActivity;
import com.ixbebex.ZHChat.module.trial.register.AvatarPickerPopup;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The trial registration form hosted by TrialRegisterActivity: phone or e-mail with an SMS/e-mail
 * code (behind an image code), password twice, name, organisation, credential and its validity,
 * three photos and the agreement. "Next" registers the account, then opens
 * ApplyForMarketPermissionActivity with the collected form; its result closes the host.
 */
public class TrialRegisterFragment extends MvpFragment<TrialRegisterView, TrialRegisterPresenter> implements TrialRegisterView {
    static final int REQUEST_SEARCH_ORG = 101;
    static final int REQUEST_APPLY_PERMISSION = 102;
    static final int REQUEST_PREVIEW_FRONT = 103;
    static final int REQUEST_PREVIEW_SIDE = 104;
    static final int REQUEST_PREVIEW_WORK_CARD = 105;

    ScrollView scrollView;
    TextView mTypeTv;
    EditText mPhoneTv;
    TextView mPhoneErrorTv;
    EditText verificationCodeEdt;
    Button mSendCodeBtn;
    TextView verCodeErrorTv;
    SipEditText pwdSET;
    TextView pwdErrorTv;
    SipEditText confirmPwdSET;
    EditText nameEdt;
    TextView mNameErrorTv;
    EditText organTv;
    View mCredentialTypell;
    TextView credentialTypeTv;
    EditText mCredentialNumTv;
    TextView mCredentialErrorTv;
    RelativeLayout mStartDataRL;
    TextView startDateTv;
    RelativeLayout mEndDataRL;
    TextView endDateTv;
    CheckBox mCheckBox;
    TextView mAgreementTv;
    ImageView mFrontCertificateDeleteImg;
    TextView mFrontPhotoTv;
    ImageView mSideCertificateDeleteImg;
    TextView mSidePhotoTv;
    ImageView mWorkCardDeleteImg;
    TextView mWorkCardTv;
    View mSearchOrgRevokeView;
    View mSearchOrgView;
    View ll_parent;
    TextView mSearchOrgOtherTv;
    Button mNextBtn;
    View mCredentialLineView;
    TextView mPwdAndCPwdErrorTv;

    /** 1 phone, 2 e-mail: the recipientType sent with the code and the registration. */
    private int registerType = 1;
    /** 0 identity card, 1 passport, 2 Hong Kong / Macao pass (CredentialPopup's tags). */
    private int credentialType = 0;
    private String imageCodeId;
    private TrialVerificationCodeResponse codeResponse;
    private TrialVerificationCodeResponse registerResponse;
    private TrialOrgResponse organization;
    private String frontPhotoPath;
    private String sidePhotoPath;
    private String workCardPath;
    private int pendingPhoto;
    private ResendCountdown countdown;
    private ImageCodePopup imageCodePopup;
    private AvatarPickerPopup photoPicker;

    @Override
    protected TrialRegisterPresenter createPresenter() {
        return new TrialRegisterPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trial_register;
    }

    @Override
    protected void initViews() {
        LanguageHelper.highlightAgreements(mAgreementTv, getContext());
        countdown = new ResendCountdown(mSendCodeBtn, LanguageHelper.getAppString(R.string.Resend), 60, 1, getContext());
        applyRegisterType();
        photoPicker = new AvatarPickerPopup(getActivity(), ll_parent, new AvatarPickerPopup.ResultListener() {
            @Override
            public void onImagePicked(String photoPath) {
                onPhotoChosen(photoPath);
            }

            @Override
            public void onImageCompressed(String photoPath) {
                onPhotoChosen(photoPath);
            }
        });
        refreshPhotos();
        mStartDataRL.setOnClickListener(v -> RegisterFormValidator.createDatePicker(getContext(), mStartDataRL,
                date -> startDateTv.setText(DateUtils.formatDate(date, "yyyy-MM-dd")), null, null).show());
        mEndDataRL.setOnClickListener(v -> RegisterFormValidator.createDatePicker(getContext(), mEndDataRL,
                date -> endDateTv.setText(DateUtils.formatDate(date, "yyyy-MM-dd")), null, null).show());
    }

    private void applyRegisterType() {
        if (registerType == 1) {
            mTypeTv.setText(LanguageHelper.getAppString(R.string.trial_register_by_email));
            mPhoneTv.setInputType(InputType.TYPE_CLASS_NUMBER);
            mPhoneTv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            mPhoneTv.setHint(LanguageHelper.getAppString(R.string.enter_tel));
            mPhoneErrorTv.setText(LanguageHelper.getAppString(R.string.Invalid_Mobile_please_re_enter));
        } else {
            mTypeTv.setText(LanguageHelper.getAppString(R.string.trial_register_by_phone));
            mPhoneTv.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            mPhoneTv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
            mPhoneTv.setHint(LanguageHelper.getAppString(R.string.Enter_Email));
            mPhoneErrorTv.setText(LanguageHelper.getAppString(R.string.Invalid_Email_please_re_enter));
        }
        mPhoneTv.setText("");
        mPhoneErrorTv.setVisibility(View.GONE);
    }

    /**
     * True once anything was typed or chosen; the host asks before leaving.
     */
    public boolean hasUnsavedInput() {
        if (mPhoneTv == null) {
            return false;
        }
        return mPhoneTv.getText().length() > 0 || verificationCodeEdt.getText().length() > 0
                || pwdSET.getInputLength() > 0 || nameEdt.getText().length() > 0
                || organization != null || mCredentialNumTv.getText().length() > 0
                || frontPhotoPath != null || sidePhotoPath != null || workCardPath != null;
    }

    private boolean checkAccount() {
        return registerType == 1 ? RegisterFormValidator.checkPhoneNumber(mPhoneErrorTv, mPhoneTv)
                : RegisterFormValidator.checkEmailField(mPhoneErrorTv, mPhoneTv);
    }

    private boolean checkCode() {
        boolean filled = !TextUtils.isEmpty(verificationCodeEdt.getText().toString().trim());
        verCodeErrorTv.setVisibility(filled ? View.GONE : View.VISIBLE);
        return filled;
    }

    private boolean checkName() {
        boolean valid = RegisterFormValidator.matchesNameChars(nameEdt.getText().toString().trim());
        mNameErrorTv.setVisibility(valid ? View.GONE : View.VISIBLE);
        return valid;
    }

    private boolean checkOrganization() {
        if (organization == null) {
            ToastUtil.showShortToast(LanguageHelper.getAppString(R.string.trial_choose_organization));
            return false;
        }
        return true;
    }

    private boolean checkPhotos() {
        if (frontPhotoPath == null || sidePhotoPath == null || workCardPath == null) {
            ToastUtil.showShortToast(LanguageHelper.getAppString(R.string.trial_upload_photos));
            return false;
        }
        return true;
    }

    private boolean checkAgreement() {
        if (!mCheckBox.isChecked()) {
            ToastUtil.showShortToast(LanguageHelper.getAppString(R.string.please_agreement_user_private));
            return false;
        }
        return true;
    }

    /** Only the first failing check shows its message. */
    private boolean validateForm() {
        return checkAccount() && checkCode()
                && RegisterFormValidator.checkPasswordLength(pwdErrorTv, pwdSET)
                && RegisterFormValidator.checkPasswordMatch(mPwdAndCPwdErrorTv, pwdSET, confirmPwdSET)
                && checkName()
                && checkOrganization()
                && RegisterFormValidator.checkIdNumber(credentialType, mCredentialNumTv, mCredentialErrorTv)
                && checkPhotos() && checkAgreement();
    }

    void onClickView(View v) {
        int id = v.getId();
        if (id == R.id.tv_type) {
            registerType = registerType == 1 ? 2 : 1;
            applyRegisterType();
        } else if (id == R.id.fragment_register_iphone_verification_code) {
            if (checkAccount()) {
                presenter.requestImageCode(mPhoneTv.getText().toString().trim());
            }
        } else if (id == R.id.fragment_register_organ_hint) {
            SearchOrganActivity.startSearchOrganFromFragment(this, REQUEST_SEARCH_ORG);
        } else if (id == R.id.fragment_register_organ_revoke) {
            setOrganization(null);
        } else if (id == R.id.fragment_register_credential_hip || id == R.id.fragment_register_credential_hip1
                || id == R.id.fragment_register_credential_type_icon) {
            CredentialPopup popup = new CredentialPopup(getContext());
            popup.setCacheLoader(info -> {
                credentialType = Integer.parseInt(((InfoBean) info).getTag());
                credentialTypeTv.setText(((InfoBean) info).getContent());
                mCredentialNumTv.setText("");
            });
            popup.showAt(mCredentialTypell);
        } else if (id == R.id.fragment_register_credential_infinite) {
            endDateTv.setText(LanguageHelper.getAppString(R.string.trial_long_term));
        } else if (id == R.id.fragment_register_iphone_password_hint || id == R.id.fragment_register_iphone_confirm_password_hint) {
            RegisterFormValidator.showPasswordHintDialog(getContext());
        } else if (id == R.id.fragment_register_front_cretification_btn) {
            pickPhoto(REQUEST_PREVIEW_FRONT);
        } else if (id == R.id.fragment_register_side_cretification_btn) {
            pickPhoto(REQUEST_PREVIEW_SIDE);
        } else if (id == R.id.fragment_register_work_card_btn) {
            pickPhoto(REQUEST_PREVIEW_WORK_CARD);
        } else if (id == R.id.fragment_register_front_cretification) {
            previewPhoto(frontPhotoPath, mFrontPhotoTv, REQUEST_PREVIEW_FRONT);
        } else if (id == R.id.fragment_register_side_cretification) {
            previewPhoto(sidePhotoPath, mSidePhotoTv, REQUEST_PREVIEW_SIDE);
        } else if (id == R.id.fragment_register_work_card) {
            previewPhoto(workCardPath, mWorkCardTv, REQUEST_PREVIEW_WORK_CARD);
        } else if (id == R.id.fragment_register_front_cretification_delete) {
            frontPhotoPath = null;
            refreshPhotos();
        } else if (id == R.id.fragment_register_side_cretification_delete) {
            sidePhotoPath = null;
            refreshPhotos();
        } else if (id == R.id.fragment_register_work_card_delete) {
            workCardPath = null;
            refreshPhotos();
        } else if (id == R.id.fragment_register_next) {
            if (validateForm()) {
                mNextBtn.setEnabled(false);
                presenter.submitTrialRegister(mPhoneTv.getText().toString().trim(), registerType,
                        verificationCodeEdt.getText().toString().trim(),
                        codeResponse == null ? "" : codeResponse.getValidationCodeId(),
                        RegisterFormValidator.getEncryptedInput(pwdSET), RegisterFormValidator.getEncryptedRandomNum(pwdSET),
                        RegisterFormValidator.getEncryptedInput(confirmPwdSET), RegisterFormValidator.getEncryptedRandomNum(confirmPwdSET));
            }
        } else if (id == R.id.fragment_register_iphone_back) {
            getActivity().onBackPressed();
        }
    }

    private void pickPhoto(int slot) {
        pendingPhoto = slot;
        photoPicker.showPopup();
    }

    private void previewPhoto(String path, TextView title, int slot) {
        if (path != null) {
            TrialPreviewPhotoActivity.startPreviewPhotoFromFragmentWithFlags(this, path, title.getText().toString(), false, true, slot);
        }
    }

    private void onPhotoChosen(String path) {
        if (pendingPhoto == REQUEST_PREVIEW_FRONT) {
            frontPhotoPath = path;
        } else if (pendingPhoto == REQUEST_PREVIEW_SIDE) {
            sidePhotoPath = path;
        } else if (pendingPhoto == REQUEST_PREVIEW_WORK_CARD) {
            workCardPath = path;
        }
        refreshPhotos();
    }

    private void refreshPhotos() {
        mFrontCertificateDeleteImg.setVisibility(frontPhotoPath == null ? View.GONE : View.VISIBLE);
        mSideCertificateDeleteImg.setVisibility(sidePhotoPath == null ? View.GONE : View.VISIBLE);
        mWorkCardDeleteImg.setVisibility(workCardPath == null ? View.GONE : View.VISIBLE);
    }

    private void setOrganization(TrialOrgResponse org) {
        organization = org;
        organTv.setText(org == null ? "" : org.getOrgName());
        mSearchOrgRevokeView.setVisibility(org == null ? View.GONE : View.VISIBLE);
        mSearchOrgOtherTv.setVisibility(org != null && "OTHER_ORG".equals(org.getOrgCode()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_SEARCH_ORG && data != null) {
            setOrganization((TrialOrgResponse) data.getSerializableExtra("data"));
        } else if (requestCode == REQUEST_APPLY_PERMISSION) {
            getActivity().finish();
        } else if (data != null && data.hasExtra("photo")) {
            pendingPhoto = requestCode;
            onPhotoChosen(data.getStringExtra("photo"));
        }
    }

    @Override
    public void onVerificationCodeSuccess(ERSResponse3<TrialVerificationCodeResponse> response) {
        codeResponse = response.getBody();
        if (imageCodePopup != null && imageCodePopup.isPopupShowing()) {
            imageCodePopup.dismissPopup();
        }
        if (response.getCode() == 10025 || response.getCode() == 10026) {
            ToastUtil.showShortToast(response.getMessage());
        }
        countdown.start();
    }

    @Override
    public void onVerificationCodeFail(String code, String message) {
        if (imageCodePopup != null && imageCodePopup.isPopupShowing()) {
            imageCodePopup.showError(message);
        } else {
            ToastUtil.showShortToast(message);
        }
    }

    /**
     * The image code comes back as base64; confirming it in the popup sends the SMS/e-mail code.
     */
    @Override
    public void onImageCodeSuccess(TrialImageCodeResponse response) {
        imageCodeId = response.getImageCodeID();
        if (imageCodePopup == null) {
            imageCodePopup = new ImageCodePopup(getActivity());
            imageCodePopup.setErrorInPopup(true);
            imageCodePopup.setCallback(new ImageCodePopup.ImageCodeCallback() {
                @Override
                public void onRefresh() {
                    presenter.requestImageCode(mPhoneTv.getText().toString().trim());
                }

                @Override
                public void onConfirm(String code) {
                    // The presenter hands its third argument on as the typed image code, its fourth as the id.
                    presenter.sendVerificationCode(mPhoneTv.getText().toString().trim(), registerType, code, imageCodeId);
                }
            });
        }
        imageCodePopup.loadCaptchaImage(response.getData());
        if (!imageCodePopup.isPopupShowing()) {
            imageCodePopup.showPopupAndClearError(ll_parent);
        }
    }

    @Override
    public void onImageCodeFail(String code, String message) {
        ToastUtil.showShortToast(message);
    }

    @Override
    public void onRegisterSuccess(TrialVerificationCodeResponse response) {
        mNextBtn.setEnabled(true);
        registerResponse = response;
        SerializableMap map = new SerializableMap();
        map.setParam(getParams());
        ApplyForMarketPermissionActivity.launch(this, 3, REQUEST_APPLY_PERMISSION, map);
    }

    @Override
    public void onRegisterFail(String code, String message) {
        mNextBtn.setEnabled(true);
        ToastUtil.showShortToast(message);
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("recipient", mPhoneTv.getText().toString().trim());
        params.put("recipientType", registerType);
        if (registerResponse != null) {
            params.put("key", registerResponse.getKey());
            params.put("validId", registerResponse.getValidId());
        }
        params.put("userName", nameEdt.getText().toString().trim());
        params.put("orgName", organization == null ? "" : organization.getOrgName());
        params.put("orgCode", organization == null ? "" : organization.getOrgCode());
        params.put("identificationType", credentialType);
        params.put("identificationNum", mCredentialNumTv.getText().toString().trim());
        params.put("startDate", startDateTv.getText().toString());
        params.put("endDate", endDateTv.getText().toString());
        params.put("certificateFront", frontPhotoPath);
        params.put("certificateReverse", sidePhotoPath);
        params.put("certificateWork", workCardPath);
        return params;
    }

    @Override
    public void showLoading() {
        LoadingDialogUtil.showLoading(getContext());
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtil.dismissLoading();
    }

    @Override
    public void onSubmitSuccess(BaseResponse3 response) {
        TrialRegisterSuccessActivity.startRegisterSuccess(getActivity(), false);
        getActivity().finish();
    }
}
