/*
 * Edits a member's invoice details. It reads an InvoiceInfoModel from the fragment arguments,
 * fills fixed info boxes and fifteen edit views from it, and, when the model is flagged
 * invoiceable, lets the user pick one of two digital invoice types from a wheel popup. Saving
 * validates the fields in a fixed order, shows a loading dialog and asks ContactSavePresenter to
 * fetch contacts and then submit. The view callbacks either copy the field values and a change
 * summary into a request map, or write them back into the model and post it on the default
 * EventBus. The isSectionVisible override puts a save prompt in front of the base behavior
 * whenever that summary is non-empty.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.InvoiceInfoModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.helper.FinancialDefaults;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.helper.FinancialFilterHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.presenter.ContactSavePresenter;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.CustomInfoBoxView;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.FinancialDetailView;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.FinancialFragmentCallback;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.InvoiceInfoEditView;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.InvoiceWheelPopup;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.ZHChat.utils.MiscUtils;
import com.ixbebex.ZHChat.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements FinancialDetailView, the same view type it gives BaseTabFragment as its first type
 * argument, so ContactSavePresenter works against this fragment.
 */
public class MemberInvoiceEditFragment
        extends BaseTabFragment<FinancialDetailView, ContactSavePresenter>
        implements FinancialDetailView {

    /**
     * Package-private, unlike the other fields. It holds the chosen invoice type description,
     * which validateInputs maps back to an invoiceType.
     */
    CustomInfoBoxView invoiceTypeBox;
    /**
     * The fifteen edit views below are found again on every initViews call. The first five form
     * the basic set that buildEditContent(true) checks.
     */
    private InvoiceInfoEditView taxNoView;
    private InvoiceInfoEditView taxRegisterAddressView;
    private InvoiceInfoEditView taxRegisterTelView;
    private InvoiceInfoEditView taxRegisterBankView;
    private InvoiceInfoEditView taxRegisterAccountView;
    private InvoiceInfoEditView departmentView;
    private InvoiceInfoEditView recipientsNameView;
    private InvoiceInfoEditView orgTelView;
    private InvoiceInfoEditView fixTelView;
    private InvoiceInfoEditView sendCityView;
    private InvoiceInfoEditView orgAddressView;
    private InvoiceInfoEditView orgZipView;
    private InvoiceInfoEditView emailView;
    private InvoiceInfoEditView contactNameView;
    private InvoiceInfoEditView contactTelView;

    /**
     * Working model: the type popup overwrites its invcTp, and onDetailEmpty fills its fields from
     * the views.
     */
    private InvoiceInfoModel model;
    /**
     * Assigned from the same argument reference as model in loadArguments.
     */
    private InvoiceInfoModel originalModel;
    /**
     * True only when the model exists and its isInvc is "1". It gates the type popup and the
     * fields that are passed as editable.
     */
    private boolean editable;
    /**
     * Set by the popup when a different description is picked and never reset in this class. It
     * adds the type entry to the full summary.
     */
    private boolean invoiceTypeChanged = false;

    /**
     * The key must match the one loadArguments reads, and the model is stored as a Serializable.
     */
    public static MemberInvoiceEditFragment newInstance(InvoiceInfoModel model) {
        MemberInvoiceEditFragment fragment = new MemberInvoiceEditFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("invoiceInfoModel", model);
        fragment.setArguments(bundle);
        return fragment;
    }

    // Builds a summary of the modified fields; empty when nothing has changed.
    private String buildEditContent(boolean basicOnly) {
        StringBuilder builder = new StringBuilder();
        InvoiceInfoEditView[] views;
        // Basic mode checks only the five tax fields and ignores the invoice type. Full mode
        // checks all fifteen edit views and, if the type changed, puts the type entry first.
        if (basicOnly) {
            views = new InvoiceInfoEditView[]{taxNoView, taxRegisterAddressView, taxRegisterTelView, taxRegisterBankView, taxRegisterAccountView};
        } else {
            views = new InvoiceInfoEditView[]{taxNoView, taxRegisterAddressView, taxRegisterTelView, taxRegisterBankView, taxRegisterAccountView, departmentView,
                    recipientsNameView, orgTelView, fixTelView, sendCityView, orgAddressView, orgZipView, emailView, contactNameView, contactTelView};
            if (invoiceTypeChanged) {
                builder.append(String.format("（%s）%s；", "申请发票种类", invoiceTypeBox.getValue()));
            }
        }
        int length = views.length;
        for (int i = 0; i < length; i++) {
            InvoiceInfoEditView view = views[i];
            if (view.isChanged()) {
                builder.append(String.format("（%s）%s", view.getInfoTitle(), view.getValue()));
                // Every entry ends with "；", and the last one in the summary is then turned into
                // "。". For example, with only the tax number changed in basic mode: "机构" +
                // nickname + "（title）value。".
                builder.append("；");
            }
        }
        // Only a non-empty summary gets the final full stop and a prefix, so an empty result means
        // nothing changed. For example, full mode with the type and email changed gives prefix +
        // "（申请发票种类）type；（email title）value。".
        if (builder.length() > 0) {
            builder.setCharAt(builder.length() - 1, '。');
            // An adminType of 1 gets the fixed system prefix. Any other value gets "机构" followed
            // by the logged-in user's nickname.
            if (FinancialDefaults.adminType == 1) {
                builder.insert(0, "系统更新");
            } else {
                builder.insert(0, "机构" + MyApplication.getInstance().getUserInfo().getNickName());
            }
        }
        return builder.toString();
    }

    /**
     * initContent calls this before initViews, which reads both model and editable.
     */
    private void loadArguments() {
        InvoiceInfoModel passedModel = (InvoiceInfoModel) getArguments().getSerializable("invoiceInfoModel");
        this.originalModel = passedModel;
        this.model = passedModel;
        // A missing model, or an isInvc other than "1", leaves editable false, so no popup
        // listener is attached and the editable-flag fields are passed false.
        this.editable = this.model != null && TextUtils.equals(this.model.getIsInvc(), "1");
    }

    /**
     * Stops at the first failing check in validateInputs. The loading dialog shown here is closed
     * through hideLoading.
     */
    private void saveInvoice() {
        if (!validateInputs()) {
            return;
        }
        showLoading();
        if (this.presenter != null) {
            ((ContactSavePresenter) this.presenter).fetchContacts();
            this.presenter.submitContact();
        }
    }

    /**
     * The loaded flag picks the source. True writes the model's value and passes true as
     * setValue's last argument. False rewrites the view's current text with false, so typed input
     * survives the initViews(false) that follows a type change. maxLength and editable are passed
     * through either way.
     */
    private void setFieldValue(InvoiceInfoEditView view, String value, int maxLength, boolean editable, boolean loaded) {
        if (loaded) {
            if (this.editable && this.model != null && !TextUtils.equals(this.model.getInvcTp(), "") &&
                    FinancialFilterHelper.invoiceType.getInvoiceType(this.model.getInvcTp()) != FinancialFilterHelper.invoiceType.TYPE_DIGITAL_INVOICE_SPECIAL) {
                FinancialFilterHelper.invoiceType.getInvoiceType(this.model.getInvcTp());
                FinancialFilterHelper.invoiceType invoiceType = FinancialFilterHelper.invoiceType.TYPE_DIGITAL_INVOICE;
            }
            view.setValue(value, maxLength, editable, true);
        } else {
            view.setValue(view.getInfoContent().getText().toString(), maxLength, editable, false);
        }
    }

    /**
     * Checks run in a fixed order and return at the first failure, so later fields are not checked
     * once one fails.
     */
    private boolean validateInputs() {
        if (!invoiceTypeBox.validate()) {
            return false;
        }
        // The description must map back to one of the two digital invoice types. An unknown or
        // other description shows the box's tip instead.
        FinancialFilterHelper.invoiceType invoiceType = FinancialFilterHelper.invoiceType.getInvoiceTypeByDesc(invoiceTypeBox.getValue());
        if (invoiceType == null || !(FinancialFilterHelper.invoiceType.TYPE_DIGITAL_INVOICE.getDesc().equals(invoiceType.getDesc()) ||
                FinancialFilterHelper.invoiceType.TYPE_DIGITAL_INVOICE_SPECIAL.getDesc().equals(invoiceType.getDesc()))) {
            invoiceTypeBox.setShowTip(true);
            return false;
        }
        if (!taxNoView.isValid() || !taxRegisterAddressView.isValid() || !taxRegisterTelView.isValid() ||
                !taxRegisterBankView.isValid() || !taxRegisterAccountView.isValid() || !departmentView.isValid()) {
            return false;
        }
        if (!recipientsNameView.isValid()) {
            return false;
        }
        // The organisation phone must pass isValid and be either empty or mobile-shaped, or
        // orgTelView shows its error. Only then are the delivery and contact fields checked.
        if (orgTelView.isValid() && (TextUtils.isEmpty(orgTelView.getValue()) || isMobilePhone(orgTelView.getValue()))) {
            if (!fixTelView.isValid() || !sendCityView.isValid() || !orgAddressView.isValid() || !orgZipView.isValid()) {
                return false;
            }
            // Email and contact phone may be empty. A non-empty value must pass the strict email
            // check or the mobile pattern respectively, and a failure calls showError on that
            // view.
            if (!emailView.isValid() || (!TextUtils.isEmpty(emailView.getValue()) && !MiscUtils.isEmailStrict(emailView.getValue()))) {
                emailView.showError();
                return false;
            }
            if (!contactNameView.isValid()) {
                return false;
            }
            if (!contactTelView.isValid() || (!TextUtils.isEmpty(contactTelView.getValue()) && !isMobilePhone(contactTelView.getValue()))) {
                contactTelView.showError();
                return false;
            }
        } else {
            orgTelView.showError();
            return false;
        }
        return true;
    }

    /**
     * basicOnly is true only from initContent. The popup passes false so setFieldValue keeps text
     * already typed instead of reloading it from the model. Each call looks up the views again and
     * replaces the save and popup click listeners.
     */
    private void initViews(boolean basicOnly) {
        CustomInfoBoxView memberTypeView = (CustomInfoBoxView) findView(R.id.cv_memberType);
        CustomInfoBoxView mbrCdView = (CustomInfoBoxView) findView(R.id.cv_mbrCd);
        CustomInfoBoxView fullNameView = (CustomInfoBoxView) findView(R.id.cv_ChineseFullName);
        this.invoiceTypeBox = (CustomInfoBoxView) findView(R.id.cv_invcTp);
        CustomInfoBoxView taxNameView = (CustomInfoBoxView) findView(R.id.cv_taxNm);
        this.taxNoView = (InvoiceInfoEditView) findView(R.id.cv_taxNo);
        this.taxRegisterAddressView = (InvoiceInfoEditView) findView(R.id.cv_taxRgstrAdrs);
        this.taxRegisterTelView = (InvoiceInfoEditView) findView(R.id.cv_taxRgstrTel);
        this.taxRegisterBankView = (InvoiceInfoEditView) findView(R.id.cv_taxRgstrBnk);
        this.taxRegisterAccountView = (InvoiceInfoEditView) findView(R.id.cv_taxRgstrAcnt);
        this.departmentView = (InvoiceInfoEditView) findView(R.id.cv_dprtmnt);
        this.recipientsNameView = (InvoiceInfoEditView) findView(R.id.cv_recipientsNm);
        this.orgTelView = (InvoiceInfoEditView) findView(R.id.cv_orgTel);
        this.fixTelView = (InvoiceInfoEditView) findView(R.id.cv_fixTel);
        this.sendCityView = (InvoiceInfoEditView) findView(R.id.cv_sendCity);
        this.orgAddressView = (InvoiceInfoEditView) findView(R.id.cv_orgAdrs);
        this.orgZipView = (InvoiceInfoEditView) findView(R.id.cv_orgZip);
        this.emailView = (InvoiceInfoEditView) findView(R.id.cv_emlAdrs);
        this.contactNameView = (InvoiceInfoEditView) findView(R.id.cv_contactName);
        this.contactTelView = (InvoiceInfoEditView) findView(R.id.cv_contactTel);
        Button button = (Button) findView(R.id.btn_save_invoice);
        button.setOnClickListener(v -> saveInvoice());
        ViewUtils.setupButton(button);

        // A null or empty identity name, or one with no matching memberType, shows an empty
        // string.
        FinancialFilterHelper.memberType memberType = this.model.getInstitutionIdentityChineseName() != null && !TextUtils.equals(this.model.getInstitutionIdentityChineseName(), "") ?
                FinancialFilterHelper.memberType.getMemberType(this.model.getInstitutionIdentityChineseName()) : null;
        memberTypeView.setValue(memberType != null ? memberType.getDesc() : "");
        mbrCdView.setValue(this.model.getMbrCd());
        fullNameView.setValue(this.model.getInstitutionChineseFullName());

        // The description stays empty when invcTp is empty or its code maps to no invoiceType.
        String invoiceTypeDesc = "";
        if (!TextUtils.equals(this.model.getInvcTp(), "")) {
            FinancialFilterHelper.invoiceType itype = FinancialFilterHelper.invoiceType.getInvoiceType(this.model.getInvcTp());
            if (itype != null) {
                invoiceTypeDesc = itype.getDesc();
            }
        }
        if (this.editable && this.model != null && !TextUtils.equals(this.model.getInvcTp(), "") &&
                FinancialFilterHelper.invoiceType.getInvoiceType(this.model.getInvcTp()) != FinancialFilterHelper.invoiceType.TYPE_DIGITAL_INVOICE_SPECIAL) {
            FinancialFilterHelper.invoiceType.getInvoiceType(this.model.getInvcTp());
            FinancialFilterHelper.invoiceType invoiceType = FinancialFilterHelper.invoiceType.TYPE_DIGITAL_INVOICE;
        }

        this.invoiceTypeBox.setValue(invoiceTypeDesc);
        this.invoiceTypeBox.setInfoContentHint("请填写申请发票种类");
        this.invoiceTypeBox.setInfoContentEmptyTip("请重新选择申请发票种类");
        this.invoiceTypeBox.setMustInput(true);

        // Title followed by a red asterisk marking the field as required
        SpannableString keySpannable = new SpannableString("申请发票种类*");
        // Start offset 6 skips the six title characters, so only the asterisk (index 6 up to
        // length 7) is colored.
        keySpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#F45B5B")), 6, keySpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.invoiceTypeBox.setKey(keySpannable);

        // Only the editable state gets the plain stroke background and a click listener that opens
        // the popup. The read-only state gets a grey filled background. Both show the arrow
        // drawable.
        if (this.editable) {
            this.invoiceTypeBox.getInfoContent().setBackground(getResources().getDrawable(R.drawable.bg_stroke_e5e5e5_r4));
            this.invoiceTypeBox.getInfoContent().setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.mipmap.financial_ideal_auth_arrow), null);
            this.invoiceTypeBox.getInfoContent().setOnClickListener(v -> {
                // Passes 0 and the two digital type descriptions, the same pair that
                // validateInputs accepts.
                InvoiceWheelPopup popup = new InvoiceWheelPopup(getContext(), selected -> {
                    // This is set before the lookup, so even a choice that maps to no type still
                    // counts as a change in the summary. Choosing the type already shown does not.
                    if (!TextUtils.equals(selected, invoiceTypeBox.getValue()))
                        invoiceTypeChanged = true;
                    FinancialFilterHelper.invoiceType type = FinancialFilterHelper.invoiceType.getInvoiceTypeByDesc(selected);
                    if (type != null) {
                        // Only a recognised description updates the model's code. The box shows
                        // the selected text either way, and validate runs on it.
                        model.setInvcTp(type.getCode());
                    }
                    invoiceTypeBox.setValue(selected);
                    invoiceTypeBox.validate();
                    // The current focus is cleared, then the whole screen is bound again with
                    // loaded false so typed values persist.
                    View focused = getActivity().getCurrentFocus();
                    if (focused != null) {
                        focused.clearFocus();
                    }
                    initViews(false);
                }, 0, new String[]{FinancialFilterHelper.invoiceType.TYPE_DIGITAL_INVOICE.getDesc(), FinancialFilterHelper.invoiceType.TYPE_DIGITAL_INVOICE_SPECIAL.getDesc()});
                popup.showAtLocation(this.rootView, Gravity.BOTTOM, 0, 0);
            });
        } else {
            this.invoiceTypeBox.getInfoContent().setBackground(getResources().getDrawable(R.drawable.bg_stroke_e5e5e5_solid_f5f5f5_r4));
            this.invoiceTypeBox.getInfoContent().setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.mipmap.financial_ideal_auth_arrow), null);
        }

        taxNameView.setValue(this.model.getTaxNm());
        // Tax number, recipient, organisation phone, city, address, zip, email and both contact
        // fields follow editable. The tax register address, phone, bank, account, department and
        // fixed phone are always passed false.
        setFieldValue(this.taxNoView, this.model.getTaxNo(), 50, this.editable, basicOnly);
        // Key listeners are set after setValue on every call. They limit the tax number to ASCII
        // letters and digits; organisation phone, zip and contact phone to digits; and fixed phone
        // to digits plus + * # - and full-width parentheses.
        this.taxNoView.getInfoContent().setKeyListener(DigitsKeyListener.getInstance("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"));
        setFieldValue(this.taxRegisterAddressView, this.model.getTaxRgstrAdrs(), 100, false, basicOnly);
        setFieldValue(this.taxRegisterTelView, this.model.getTaxRgstrTel(), 50, false, basicOnly);
        setFieldValue(this.taxRegisterBankView, this.model.getTaxRgstrBnk(), 30, false, basicOnly);
        setFieldValue(this.taxRegisterAccountView, this.model.getTaxRgstrAcnt(), 30, false, basicOnly);
        setFieldValue(this.departmentView, this.model.getDprtmnt(), 20, false, basicOnly);
        setFieldValue(this.recipientsNameView, this.model.getRecipientsNm(), 20, this.editable, basicOnly);
        setFieldValue(this.orgTelView, this.model.getOrgTel(), 20, this.editable, basicOnly);
        this.orgTelView.getInfoContent().setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        setFieldValue(this.fixTelView, this.model.getFixTel(), 100, false, basicOnly);
        this.fixTelView.getInfoContent().setKeyListener(DigitsKeyListener.getInstance("0123456789+*#-（）"));
        setFieldValue(this.sendCityView, this.model.getSendCity(), 100, this.editable, basicOnly);
        setFieldValue(this.orgAddressView, this.model.getOrgAdrs(), 150, this.editable, basicOnly);
        setFieldValue(this.orgZipView, this.model.getOrgZip(), 20, this.editable, basicOnly);
        this.orgZipView.getInfoContent().setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        setFieldValue(this.emailView, this.model.getEmlAdrs(), 100, this.editable, basicOnly);
        setFieldValue(this.contactNameView, this.model.getEinvcCntct(), 100, this.editable, basicOnly);
        setFieldValue(this.contactTelView, this.model.getEinvcCntctTel(), 20, this.editable, basicOnly);
        this.contactTelView.getInfoContent().setKeyListener(DigitsKeyListener.getInstance("0123456789"));
    }

    /**
     * With a non-empty full summary, shows a save dialog and returns true without calling the base
     * method yet. Confirming runs saveInvoice, and cancelling calls the base method with the same
     * index, which bypasses this prompt. With no changes, the base result is returned directly.
     */
    @Override
    public boolean isSectionVisible(int index) {
        if (!TextUtils.isEmpty(buildEditContent(false))) {
            DialogUtils.showNormalDialog(getActivity(), "页面信息已修改，是否保存",
                    getString(R.string.apply), getString(R.string.cancel),
                    v -> saveInvoice(), v -> super.isSectionVisible(index));
            return true;
        }
        return super.isSectionVisible(index);
    }

    @Override
    public void onDetailLoaded(Map<String, Object> map, boolean hasEmptyFields) {
        map.put("editContent", buildEditContent(hasEmptyFields));
        map.put("asynFlag", this.model.getInstitutionIdentityChineseName());
        // With hasEmptyFields true and a known member type, the identity key becomes the other two
        // type codes joined by a comma. For example, home currency gives the forex code + "," +
        // the foreign currency code. A null name or a false flag sends the raw name, and an
        // unrecognised name leaves the key unset.
        if (hasEmptyFields && this.model.getInstitutionIdentityChineseName() != null) {
            FinancialFilterHelper.memberType type = FinancialFilterHelper.memberType.getMemberType(this.model.getInstitutionIdentityChineseName());
            if (type != null) {
                if (type == FinancialFilterHelper.memberType.TYPE_HOME_CURRENCY) {
                    map.put("institutionIdentityChineseName", String.format("%s,%s",
                            FinancialFilterHelper.memberType.TYPE_FOREX.getCode(),
                            FinancialFilterHelper.memberType.TYPE_FOREIGN_CURRENCY.getCode()));
                } else if (type == FinancialFilterHelper.memberType.TYPE_FOREX) {
                    map.put("institutionIdentityChineseName", String.format("%s,%s",
                            FinancialFilterHelper.memberType.TYPE_HOME_CURRENCY.getCode(),
                            FinancialFilterHelper.memberType.TYPE_FOREIGN_CURRENCY.getCode()));
                } else if (type == FinancialFilterHelper.memberType.TYPE_FOREIGN_CURRENCY) {
                    map.put("institutionIdentityChineseName", String.format("%s,%s",
                            FinancialFilterHelper.memberType.TYPE_HOME_CURRENCY.getCode(),
                            FinancialFilterHelper.memberType.TYPE_FOREX.getCode()));
                }
            }
        } else {
            map.put("institutionIdentityChineseName", this.model.getInstitutionIdentityChineseName());
        }
        // Member code, full name, type and isInvc come from the model, so the invcTp chosen in the
        // popup is the one sent. Every edit field is read from its view.
        map.put("institutionChineseFullName", this.model.getInstitutionChineseFullName());
        map.put("invcTp", this.model.getInvcTp());
        map.put("isInvc", this.model.getIsInvc());
        map.put("mbrCd", this.model.getMbrCd());
        map.put("taxNm", this.model.getTaxNm());
        map.put("taxNo", this.taxNoView.getValue());
        map.put("taxRgstrAcnt", this.taxRegisterAccountView.getValue());
        map.put("taxRgstrAdrs", this.taxRegisterAddressView.getValue());
        map.put("taxRgstrBnk", this.taxRegisterBankView.getValue());
        map.put("taxRgstrTel", this.taxRegisterTelView.getValue());
        map.put("dprtmnt", this.departmentView.getValue());
        map.put("recipientsNm", this.recipientsNameView.getValue());
        map.put("fixTel", this.fixTelView.getValue());
        map.put("orgAdrs", this.orgAddressView.getValue());
        map.put("sendCity", this.sendCityView.getValue());
        map.put("orgTel", this.orgTelView.getValue());
        map.put("orgZip", this.orgZipView.getValue());
        map.put("emlAdrs", this.emailView.getValue());
        map.put("einvcCntct", this.contactNameView.getValue());
        map.put("einvcCntctTel", this.contactTelView.getValue());
    }

    @Override
    public void showLoading() {
        LoadingDialogUtil.showLoading(getActivity());
    }

    @Override
    protected void initContent() {
        // Order matters: initViews reads the model that loadArguments sets, and true makes it load
        // field values from that model.
        loadArguments();
        initViews(true);
    }

    @Override
    protected ContactSavePresenter createPresenter() {
        return new ContactSavePresenter();
    }

    /**
     * The whole string must match: a leading 1, one character from the bracketed set, then 0 to 18
     * digits. For example, 13800138000 matches (1, 3, then nine digits), but 12800138000 does not.
     */
    public boolean isMobilePhone(String phone) {
        Matcher matcher = Pattern.compile("(1[3，4，5，6，7，8，9])\\d{0,18}$").matcher(phone);
        return phone != null && matcher.matches();
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtil.dismissLoading();
    }

    @Override
    public void onDetailEmpty() {
        if (this.model != null) {
            this.model.setTaxNo(this.taxNoView.getValue());
            this.model.setTaxRgstrAdrs(this.taxRegisterAddressView.getValue());
            this.model.setTaxRgstrTel(this.taxRegisterTelView.getValue());
            this.model.setTaxRgstrBnk(this.taxRegisterBankView.getValue());
            this.model.setTaxRgstrAcnt(this.taxRegisterAccountView.getValue());
            this.model.setDprtmnt(this.departmentView.getValue());
            this.model.setRecipientsNm(this.recipientsNameView.getValue());
            this.model.setFixTel(this.fixTelView.getValue());
            this.model.setOrgTel(this.orgTelView.getValue());
            this.model.setOrgAdrs(this.orgAddressView.getValue());
            this.model.setSendCity(this.sendCityView.getValue());
            this.model.setOrgZip(this.orgZipView.getValue());
            this.model.setEmlAdrs(this.emailView.getValue());
            this.model.setEinvcCntct(this.contactNameView.getValue());
            this.model.setEinvcCntctTel(this.contactTelView.getValue());
        }
        EventBus.getDefault().post(this.model);
        super.isSectionVisible(1);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_member_invoice_detail_info_edit;
    }

    @Override
    protected void onRightClick() {
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getTitleText() {
        return "会员发票信息编辑";
    }

    /**
     * Takes a FinancialFragmentCallback and does nothing with it.
     */
    public void onEvent(FinancialFragmentCallback callback) {
    }
}
