/*
 * Edits a member's invoice details. The model passed in through newInstance is read in initContent
 * and shown in the field views, and the selected invoice type decides which fields are editable
 * and which are required. Choosing another type runs refreshViews again without reloading the
 * model, so typed text is kept while editability changes. Saving validates the form and then calls
 * the presenter. onDetailLoaded fills the request map with the field values and a change text from
 * buildEditContent, and onDetailEmpty copies the fields back into the model and posts it on
 * EventBus.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.InvoiceInfoModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.helper.FinancialDefaults;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.helper.FinancialFilterHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.presenter.ContactSavePresenter;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.CustomInfoBoxView;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.FinancialFragmentCallback;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.FinancialDetailView;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.InvoiceInfoEditView;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.InvoiceWheelPopup;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.LoadingUtils;
import com.ixbebex.ZHChat.utils.ValidateUtils;
import com.ixbebex.ZHChat.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 会员发票信息编辑
 */
public class MemberInvoiceDetailInfoEditFragment extends BaseTabFragment<FinancialDetailView, ContactSavePresenter> implements FinancialDetailView {

    // 申请发票种类
    CustomInfoBoxView invoiceTypeView;
    // 纳税人识别号
    private InvoiceInfoEditView taxNoView;
    // 纳税人注册地址
    private InvoiceInfoEditView taxRegisterAddressView;
    // 纳税人注册电话
    private InvoiceInfoEditView taxRegisterTelView;
    // 纳税人开户银行
    private InvoiceInfoEditView taxRegisterBankView;
    // 纳税人银行账号
    private InvoiceInfoEditView taxRegisterAccountView;

    // 部门
    private CustomInfoBoxView departmentView;
    // 收件人
    private InvoiceInfoEditView recipientsNameView;
    // 机构电话
    private InvoiceInfoEditView orgTelView;
    // 座机电话
    private InvoiceInfoEditView fixTelView;
    // 城市
    private InvoiceInfoEditView sendCityView;
    // 邮寄地址
    private InvoiceInfoEditView orgAddressView;
    // 邮编
    private InvoiceInfoEditView orgZipView;

    // 邮箱
    private InvoiceInfoEditView emailAddressView;
    // 联系人
    private InvoiceInfoEditView contactNameView;
    // 联系电话
    private InvoiceInfoEditView contactTelView;

    // 是否开具发票（isInvc 为 "1" 时可编辑）
    private boolean isEditable;

    // 缓存页面数据
    private InvoiceInfoModel invoiceModel;

    // 缓存原始页面数据
    private InvoiceInfoModel originalModel;

    // 是否更改了发票种类
    private boolean invoiceTypeChanged = false;

    private FinancialFragmentCallback callback;


    /**
     * 检查表单数据合法性
     *
     * @return true：合法，false：非法
     */
    private boolean isInputValid() {
        // Checks run in form order and return at the first failure, so fields further down are not
        // checked until the earlier ones pass.
        if (!taxNoView.isValid()) return false;//纳税人识别号
        if (!taxRegisterAddressView.isValid()) return false;//纳税人注册地址
        if (!taxRegisterTelView.isValid()) return false;//纳税人注册电话
        if (!taxRegisterBankView.isValid()) return false;//纳税人开户银行
        if (!taxRegisterAccountView.isValid()) return false;//纳税人银行账号

        //收件人
        if (!recipientsNameView.isValid()) return false;

        //机构电话，增值税发票及专票必填，其他选填
        if (isCommonInvoice()) {
            // For the VAT invoice and the VAT special invoice, the organisation phone is required.
            // It must also pass isValidPhone, and only this view gets showError when either check
            // fails.
            if (!orgTelView.isValid() || !isValidPhone(orgTelView.getValue())) {
                orgTelView.showError();
                return false;
            }
        } else {
            // For other types, or when the form is read-only, an empty phone passes. A filled one
            // must still be a mobile number: "13812345678" passes, while "12812345678" fails
            // because its second digit is 2.
            if (!TextUtils.isEmpty(orgTelView.getValue()) && !isValidPhone(orgTelView.getValue())) {
                orgTelView.showError();
                return false;
            }
        }

        //座机电话
        if (!fixTelView.isValid()) return false;
        //城市信息
        if (!sendCityView.isValid()) return false;
        //邮寄地址
        if (!orgAddressView.isValid()) return false;
        //邮编
        if (!orgZipView.isValid()) return false;

        //开具电子发票为必填字段，所以校验格式
        if (isElectronicInvoice()) {
            // For the electronic VAT invoice and the digital special invoice, the email is
            // required and must pass ValidateUtils.isValidEmail.
            if (!emailAddressView.isValid() || !ValidateUtils.isValidEmail(emailAddressView.getValue())) {
                emailAddressView.showError();
                return false;
            }
        } else {
            //非电子发票时，该项可以不填，选填时做格式校验
            if (!TextUtils.isEmpty(emailAddressView.getValue()) && !ValidateUtils.isValidEmail(emailAddressView.getValue())) {
                emailAddressView.showError();
                return false;
            }
        }

        //联系人
        if (!contactNameView.isValid()) return false;

        //开具电子发票时，该项为必填项
        if (isElectronicInvoice()) {
            // The contact phone follows the email rule. It is required for the electronic types
            // and is otherwise checked only when something was entered.
            if (!contactTelView.isValid() || !isValidPhone(contactTelView.getValue())) {
                contactTelView.showError();
                return false;
            }
        } else {
            //非电子发票时，该项可以不填，选填时做格式校验
            if (!TextUtils.isEmpty(contactTelView.getValue()) && !isValidPhone(contactTelView.getValue())) {
                contactTelView.showError();
                return false;
            }
        }

        // Reached only when every check above has passed, so submit goes on to the presenter.
        return true;
    }

    /**
     * 刷新页面
     *
     * @param refreshModel 是否刷新模型
     */
    private void refreshViews(boolean refreshModel) {
        // 机构全称
        CustomInfoBoxView institutionNameView = (CustomInfoBoxView) findView(cn.com.chinamoney.ideal.rmb.R.id.cv_ChineseFullName);
        // 机构归属
        CustomInfoBoxView memberTypeView = (CustomInfoBoxView) findView(R.id.cv_memberType);
        // 机构代码
        CustomInfoBoxView orgCodeView = (CustomInfoBoxView) findView(R.id.cv_mbrCd);
        // 申请发票种类
        invoiceTypeView = (CustomInfoBoxView) findView(R.id.cv_invcTp);
        // 纳税人名称
        CustomInfoBoxView taxNameView = (CustomInfoBoxView) findView(R.id.cv_taxNm);
        // 纳税人识别号
        taxNoView = (InvoiceInfoEditView) findView(R.id.cv_taxNo);
        // 纳税人注册地址
        taxRegisterAddressView = (InvoiceInfoEditView) findView(R.id.cv_taxRgstrAdrs);
        //纳税人注册电话
        taxRegisterTelView = (InvoiceInfoEditView) findView(R.id.cv_taxRgstrTel);
        //纳税人开户银行
        taxRegisterBankView = (InvoiceInfoEditView) findView(R.id.cv_taxRgstrBnk);
        //纳税人账号
        taxRegisterAccountView = (InvoiceInfoEditView) findView(R.id.cv_taxRgstrAcnt);

        // 部门
        departmentView = (CustomInfoBoxView) findView(R.id.cv_dprtmnt);
        // 收件人
        recipientsNameView = (InvoiceInfoEditView) findView(R.id.cv_recipientsNm);
        // 机构电话
        orgTelView = (InvoiceInfoEditView) findView(R.id.cv_orgTel);
        // 座机电话
        fixTelView = (InvoiceInfoEditView) findView(R.id.cv_fixTel);
        // 城市信息
        sendCityView = (InvoiceInfoEditView) findView(R.id.cv_sendCity);
        // 邮寄地址
        orgAddressView = (InvoiceInfoEditView) findView(R.id.cv_orgAdrs);
        // 邮编
        orgZipView = (InvoiceInfoEditView) findView(R.id.cv_orgZip);

        // 邮箱
        emailAddressView = (InvoiceInfoEditView) findView(R.id.cv_emlAdrs);
        // 联系人
        contactNameView = (InvoiceInfoEditView) findView(cn.com.chinamoney.ideal.rmb.R.id.cv_contactName);
        // 联系电话
        contactTelView = (InvoiceInfoEditView) findView(cn.com.chinamoney.ideal.rmb.R.id.cv_contactTel);

        // Saving goes through submit, the same path as the apply choice in the unsaved-changes
        // dialog. refreshViews runs again after each invoice type choice, so this listener and
        // preventRepeatClick are set again each time.
        Button btnSave = (Button) findView(cn.com.chinamoney.ideal.rmb.R.id.btn_save_invoice);
        btnSave.setOnClickListener(v -> submit());
        ViewUtils.preventRepeatClick(btnSave);
        // 机构归属
        FinancialFilterHelper.memberType memberType = FinancialFilterHelper.memberType.getMemberType(invoiceModel.getInstitutionIdentityChineseName());
        // An institution identity that matches no member type shows an empty value instead of
        // failing.
        memberTypeView.setValue(memberType != null ? memberType.getDesc() : "");
        //机构代码
        orgCodeView.setValue(invoiceModel.getMbrCd());
        //机构全称
        institutionNameView.setValue(invoiceModel.getInstitutionChineseFullName());
        // 申请发票种类
        FinancialFilterHelper.invoiceType invoiceTypeEnum = FinancialFilterHelper.invoiceType.getInvoiceType(invoiceModel.getInvcTp());
        // A type code that matches no invoice type also shows an empty value. The three type
        // predicates then return false, so none of the type-dependent fields become editable.
        String invoiceTypeEnumDesc = invoiceTypeEnum != null ? invoiceTypeEnum.getDesc() : "";
        invoiceTypeView.setValue(invoiceTypeEnumDesc);

        //处理必填项为红色
        SpannableString styledText = new SpannableString("申请发票种类*");
        // The label "申请发票种类*" has seven characters, so the span from index 6 to the end colours
        // only the trailing asterisk red.
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#F45B5B")), 6, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        invoiceTypeView.setKey(styledText);

        //可编辑
        if (isEditable) {
            // The type picker is attached only when isInvc was "1" at load time. isEditable does
            // not change after readArguments, so the listener set here is never removed.
            invoiceTypeView.getInfoContent().setBackground(getResources().getDrawable(R.drawable.bg_stroke_e5e5e5_r4));
            invoiceTypeView.getInfoContent().setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.financial_ideal_auth_arrow), null);
            // The popup offers three choices: VAT special, VAT and electronic VAT invoice. The
            // digital special type can only come from the loaded model.
            invoiceTypeView.getInfoContent().setOnClickListener(clickedView -> {
                //展示单选
                InvoiceWheelPopup popup = new InvoiceWheelPopup(getContext(), title -> {
                    // This flag alone puts the invoice type entry into the change text. Choosing
                    // the type already shown leaves it as it is.
                    if (!TextUtils.equals(title, invoiceTypeView.getValue()))
                        invoiceTypeChanged = true;
                    // The chosen description is mapped back to its code. If no type matches it,
                    // the model keeps its old code while the view shows the new title.
                    FinancialFilterHelper.invoiceType invoiceTypeEnum1 = FinancialFilterHelper.invoiceType.getInvoiceTypeByDesc(title);
                    if (invoiceTypeEnum1 != null)
                        invoiceModel.setInvcTp(invoiceTypeEnum1.getCode());
                    invoiceTypeView.setValue(title);
                    //重新设置页面数据，进而显示转化后的输入框
                    final View currentFocusView = getActivity().getCurrentFocus();
                    // Focus is cleared before the fields are rebuilt, so no field keeps focus
                    // while its editability is being switched.
                    if (currentFocusView != null) {
                        //先清除焦点
                        currentFocusView.clearFocus();
                    }
                    // Passing false keeps each field's current text and only reapplies max length
                    // and editability for the new type. For example, switching from VAT to
                    // electronic VAT makes the postal fields read-only and the email and contact
                    // fields editable.
                    refreshViews(false);
                }, 0, new String[]{FinancialFilterHelper.invoiceType.TYPE_VAT_INVOICE_SPECIAL.getDesc(), FinancialFilterHelper.invoiceType.TYPE_VAT_INVOICE.getDesc(), FinancialFilterHelper.invoiceType.TYPE_VAT_ELECTRONIC_INVOICE.getDesc()});
                // The popup is anchored to the bottom of rootView.
                popup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            });
        } else {
            // In read-only mode no click listener is attached, so the type cannot be changed, even
            // though the arrow icon is still set.
            invoiceTypeView.getInfoContent().setBackground(getResources().getDrawable(R.drawable.bg_stroke_e5e5e5_solid_f5f5f5_r4));
            invoiceTypeView.getInfoContent().setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.financial_ideal_auth_arrow), null);
        }

        //纳税人名称
        taxNameView.setValue(invoiceModel.getTaxNm());

        //纳税人识别号
        setFieldValue(taxNoView, invoiceModel.getTaxNo(), 50, isEditable, refreshModel);

        //只能输入字母和数字
        taxNoView.getInfoContent().setKeyListener(DigitsKeyListener.getInstance("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"));

        //机构注册地址
        setFieldValue(taxRegisterAddressView, invoiceModel.getTaxRgstrAdrs(), 30, isSpecialInvoice(), refreshModel);
        //机构注册电话
        setFieldValue(taxRegisterTelView, invoiceModel.getTaxRgstrTel(), 50, isSpecialInvoice(), refreshModel);
        //机构开户银行
        setFieldValue(taxRegisterBankView, invoiceModel.getTaxRgstrBnk(), 30, isSpecialInvoice(), refreshModel);
        //机构银行账号
        setFieldValue(taxRegisterAccountView, invoiceModel.getTaxRgstrAcnt(), 30, isSpecialInvoice(), refreshModel);

        //接收部门
        departmentView.setValue(invoiceModel.getDprtmnt());

        //收件人
        setFieldValue(recipientsNameView, invoiceModel.getRecipientsNm(), 20, isCommonInvoice(), refreshModel);
        //机构电话
        setFieldValue(orgTelView, invoiceModel.getOrgTel(), 20, isCommonInvoice(), refreshModel);
        //机构电话只能输入数字
        orgTelView.getInfoContent().setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        //机构座机
        setFieldValue(fixTelView, invoiceModel.getFixTel(), 100, isCommonInvoice(), refreshModel);
        //机构座机只能输入数字和电话符号
        fixTelView.getInfoContent().setKeyListener(DigitsKeyListener.getInstance("0123456789+*#-（）"));
        //邮寄城市
        setFieldValue(sendCityView, invoiceModel.getSendCity(), 100, isCommonInvoice(), refreshModel);
        //邮寄地址
        setFieldValue(orgAddressView, invoiceModel.getOrgAdrs(), 300, isCommonInvoice(), refreshModel);
        //邮编
        setFieldValue(orgZipView, invoiceModel.getOrgZip(), 20, isCommonInvoice(), refreshModel);
        //邮编只能输入数字
        orgZipView.getInfoContent().setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        //邮箱地址
        setFieldValue(emailAddressView, invoiceModel.getEmlAdrs(), 100, isElectronicInvoice(), refreshModel);
        //接收电子发票联系人
        setFieldValue(contactNameView, invoiceModel.getEinvcCntct(), 100, isElectronicInvoice(), refreshModel);
        //接收电子发票联系人电话
        setFieldValue(contactTelView, invoiceModel.getEinvcCntctTel(), 20, isElectronicInvoice(), refreshModel);
        //只能输入数字
        contactTelView.getInfoContent().setKeyListener(DigitsKeyListener.getInstance("0123456789"));
    }

    /**
     * 是否开具电子发票
     */
    private boolean isElectronicInvoice() {
        // True for the electronic VAT invoice and the digital special invoice, and only when the
        // form is editable and a type code is set. In refreshViews it makes the email and the two
        // contact fields editable, and in isInputValid it makes the email and contact phone
        // required.
        return isEditable && invoiceModel != null && !TextUtils.equals(invoiceModel.getInvcTp(), "") &&
                (FinancialFilterHelper.invoiceType.getInvoiceType(invoiceModel.getInvcTp()) == FinancialFilterHelper.invoiceType.TYPE_VAT_ELECTRONIC_INVOICE ||
                        FinancialFilterHelper.invoiceType.getInvoiceType(invoiceModel.getInvcTp()) == FinancialFilterHelper.invoiceType.TYPE_DIGITAL_INVOICE_SPECIAL);
    }

    /**
     * 是否开具增值税发票或增值税专用发票
     */
    private boolean isCommonInvoice() {
        // True for the VAT invoice and the VAT special invoice. It makes the recipient, both
        // phones, city, address and zip editable, and it makes the organisation phone required.
        return isEditable && invoiceModel != null && !TextUtils.equals(invoiceModel.getInvcTp(), "") &&
                (FinancialFilterHelper.invoiceType.getInvoiceType(invoiceModel.getInvcTp()) == FinancialFilterHelper.invoiceType.TYPE_VAT_INVOICE ||
                        FinancialFilterHelper.invoiceType.getInvoiceType(invoiceModel.getInvcTp()) == FinancialFilterHelper.invoiceType.TYPE_VAT_INVOICE_SPECIAL);
    }

    /**
     * 是否开具专票
     */
    private boolean isSpecialInvoice() {
        // True for the VAT special and digital special invoices, and it makes the four tax
        // registration fields editable. The predicates overlap: VAT special makes both this and
        // isCommonInvoice true, and digital special makes both this and isElectronicInvoice true.
        return isEditable && invoiceModel != null && !TextUtils.equals(invoiceModel.getInvcTp(), "") &&
                (FinancialFilterHelper.invoiceType.getInvoiceType(invoiceModel.getInvcTp()) == FinancialFilterHelper.invoiceType.TYPE_VAT_INVOICE_SPECIAL ||
                        FinancialFilterHelper.invoiceType.getInvoiceType(invoiceModel.getInvcTp()) == FinancialFilterHelper.invoiceType.TYPE_DIGITAL_INVOICE_SPECIAL);
    }

    /**
     * The model is stored under the same key that readArguments reads back in initContent.
     */
    public static MemberInvoiceDetailInfoEditFragment newInstance(InvoiceInfoModel model) {
        MemberInvoiceDetailInfoEditFragment fragment = new MemberInvoiceDetailInfoEditFragment();
        Bundle args = new Bundle();
        args.putSerializable("invoiceInfoModel", model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_member_invoice_detail_info_edit;
    }

    @Override
    protected void initContent() {
        // readArguments must run first because refreshViews reads invoiceModel. Passing true loads
        // every editable field from the model.
        readArguments();
        refreshViews(true);
    }

    /**
     * 构造当前页面更改信息
     *
     * @param isTaxChange 资质项是否更改
     */
    private String buildEditContent(boolean isTaxChange) {
        // With isTaxChange set, the text covers only the five tax fields and never the invoice
        // type. Otherwise it covers all fourteen edit fields, with the invoice type placed first
        // when invoiceTypeChanged is set.
        StringBuilder builder = new StringBuilder();
        //基础字段生成
        InvoiceInfoEditView[] basicFields = isTaxChange ?
                new InvoiceInfoEditView[]{taxNoView, taxRegisterAddressView, taxRegisterTelView, taxRegisterBankView, taxRegisterAccountView}
                :
                new InvoiceInfoEditView[]{
                        taxNoView,
                        taxRegisterAddressView,
                        taxRegisterTelView,
                        taxRegisterBankView,
                        taxRegisterAccountView,
                        recipientsNameView,//收件人
                        orgTelView,//机构电话
                        fixTelView,//机构座机
                        sendCityView,//城市信息
                        orgAddressView,//机构地址
                        orgZipView,//邮政编码
                        emailAddressView,//邮箱地址
                        contactNameView,//收取电子发票联系人
                        contactTelView,//联系电话
                };

        //是否更改了申请发票种类
        if (!isTaxChange && invoiceTypeChanged)
            builder.append(String.format("（%s）%s；", "申请发票种类", invoiceTypeView.getValue()));

        //基础字段拼接到文本内容中
        int basicSize = basicFields.length;
        // Every entry, including the invoice type entry, is followed by "；", and the last one in
        // the text is then turned into "。".
        for (int i = 0; i < basicSize; i++) {
            // Fields are visited in array order, so entries appear in form order.
            InvoiceInfoEditView basicField = basicFields[i];
            //该项是否被修改
            boolean basicEdited = basicField.isChanged();
            // The change text is empty when nothing changed. isSectionVisible relies on that to skip
            // the save prompt.
            if (basicEdited) {
                // Each changed field adds "（title）value；". For example, fields A and B changed to
                // x and y give "（A）x；（B）y；".
                builder.append(String.format("（%s）%s", basicField.getInfoTitle(), basicField.getValue()));
                builder.append("；");
            }
        }

        //有更改内容时，加上发信人信息
        if (builder.length() > 0) {
            // The final "；" becomes "。", giving "（A）x；（B）y。". The sender prefix then goes in
            // front: "系统更新" when FinancialDefaults.adminType is 1, otherwise "机构" plus the current
            // user's nickname.
            builder.setCharAt(builder.length() - 1, '。');
            //设置发信人信息
            if (FinancialDefaults.adminType == 1)
                builder.insert(0, "系统更新");
            else
                builder.insert(0, "机构" + MyApplication.getInstance().getUserInfo().getNickName());
        }

        // onDetailLoaded sends this text under "editContent", and isSectionVisible uses the full
        // variant to decide whether to prompt.
        return builder.toString();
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

    @Override
    protected ContactSavePresenter createPresenter() {
        return new ContactSavePresenter();
    }

    /**
     * 验证手机号
     *
     * @return 是否为正确的手机号
     */
    public boolean isValidPhone(String phone) {
        // matches() needs the whole string to fit: a leading 1, one digit from 3 to 9, then
        // exactly 9 digits.
        String regex = "(1[3-9])\\d{9}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher m = pattern.matcher(phone);
        // The whole string must have eleven digits: "13912345678" matches, while the ten-digit
        // "1391234567" does not.
        boolean isMatch = phone != null ? m.matches() : false;
        return isMatch;
    }

    @Override
    public void hideKeyboard() {
        // submit calls this only after validation passes, so a failed check leaves the keyboard
        // open for correcting the field.
        LoadingUtils.hideKeyboard(getActivity());
    }

    @Override
    public void hideLoading() {
        LoadingUtils.dismissLoading();
    }

    /**
     * Copies the current field values back into the model before it is posted, so listeners
     * receive what was just saved. The invoice type code was already written to the model when it
     * was picked.
     */
    @Override
    public void onDetailEmpty() {
        //资质项数据更新
        if (invoiceModel != null) {
            invoiceModel.setTaxNo(taxNoView.getValue());
            invoiceModel.setTaxRgstrAdrs(taxRegisterAddressView.getValue());
            invoiceModel.setTaxRgstrTel(taxRegisterTelView.getValue());
            invoiceModel.setTaxRgstrBnk(taxRegisterBankView.getValue());
            invoiceModel.setTaxRgstrAcnt(taxRegisterAccountView.getValue());
            invoiceModel.setDprtmnt(departmentView.getValue());
            invoiceModel.setRecipientsNm(recipientsNameView.getValue());
            invoiceModel.setFixTel(fixTelView.getValue());
            invoiceModel.setOrgTel(orgTelView.getValue());
            invoiceModel.setOrgAdrs(orgAddressView.getValue());
            invoiceModel.setSendCity(sendCityView.getValue());
            invoiceModel.setOrgZip(orgZipView.getValue());
            invoiceModel.setEmlAdrs(emailAddressView.getValue());
            invoiceModel.setEinvcCntct(contactNameView.getValue());
            invoiceModel.setEinvcCntctTel(contactTelView.getValue());
        }

        //通知刷新发票页面
        EventBus.getDefault().post(invoiceModel);

        // This calls the superclass directly, so the unsaved-changes prompt in this class's
        // isSectionVisible is skipped after a successful save.
        super.isSectionVisible(1);

    }

    @Override
    public void showLoading() {

    }

    @Override
    public boolean isSectionVisible(int count) {
        // Uses the full change text, with isTaxChange false, so any edited field or a changed
        // invoice type triggers the prompt.
        String editContent = buildEditContent(false);
        if (!TextUtils.isEmpty(editContent)) {
            // Apply runs submit, which may stop at validation and leave the page open. Cancel
            // hands the same count to the superclass and drops the edits.
            DialogUtils.showConfirmDialog(getActivity(), "页面信息已修改，是否保存", getString(R.string.apply), getString(R.string.cancel), onClick ->
                    submit(), onClick -> super.isSectionVisible(count));
            // Returns true as soon as the dialog is shown, before the user has chosen either
            // button.
            return true;
        }
        // With no changes, the superclass behaviour runs unchanged.
        return super.isSectionVisible(count);
    }

    public void setCallback(FinancialFragmentCallback callback) {
        this.callback = callback;
    }

    /**
     * Fills the given map in place. isTaxNoChange selects both the short change text and how the
     * institution identity is sent below.
     */
    @Override
    public void onDetailLoaded(Map<String, Object> params, boolean isTaxNoChange) {
        //构造页面更改信息
        String tip = buildEditContent(isTaxNoChange);
        // With isTaxNoChange true, this text lists only the changed tax fields.
        params.put("editContent", tip);

        //机构归属
        params.put("asynFlag", invoiceModel.getInstitutionIdentityChineseName());
        //资质项更改时，传入其余两种机构归属
        if (isTaxNoChange && invoiceModel.getInstitutionIdentityChineseName() != null) {
            // When the tax fields changed, institutionIdentityChineseName carries the codes of the
            // other two member types joined by a comma. For example, home currency gives the FOREX
            // code, a comma, then the FOREIGN_CURRENCY code. If the identity matches no member
            // type, this key is not put at all, while asynFlag still holds the model's own
            // identity.
            FinancialFilterHelper.memberType memberType = FinancialFilterHelper.memberType.getMemberType(invoiceModel.getInstitutionIdentityChineseName());
            if (memberType != null) {
                if (memberType == FinancialFilterHelper.memberType.TYPE_HOME_CURRENCY)
                    params.put("institutionIdentityChineseName", String.format("%s,%s", FinancialFilterHelper.memberType.TYPE_FOREX.getCode(), FinancialFilterHelper.memberType.TYPE_FOREIGN_CURRENCY.getCode()));
                else if (memberType == FinancialFilterHelper.memberType.TYPE_FOREX)
                    params.put("institutionIdentityChineseName", String.format("%s,%s", FinancialFilterHelper.memberType.TYPE_HOME_CURRENCY.getCode(), FinancialFilterHelper.memberType.TYPE_FOREIGN_CURRENCY.getCode()));
                else if (memberType == FinancialFilterHelper.memberType.TYPE_FOREIGN_CURRENCY)
                    params.put("institutionIdentityChineseName", String.format("%s,%s", FinancialFilterHelper.memberType.TYPE_HOME_CURRENCY.getCode(), FinancialFilterHelper.memberType.TYPE_FOREX.getCode()));
            }
        } else
            params.put("institutionIdentityChineseName", invoiceModel.getInstitutionIdentityChineseName());
        //机构全称
        params.put("institutionChineseFullName", invoiceModel.getInstitutionChineseFullName());
        //申请发票类型
        params.put("invcTp", invoiceModel.getInvcTp());
        //是否开具发票
        params.put("isInvc", invoiceModel.getIsInvc());
        //机构代码
        params.put("mbrCd", invoiceModel.getMbrCd());
        //纳税人名称
        params.put("taxNm", invoiceModel.getTaxNm());
        //纳税人识别码
        params.put("taxNo", taxNoView.getValue());
        //纳税人开户账号
        params.put("taxRgstrAcnt", taxRegisterAccountView.getValue());
        //纳税人注册地址
        params.put("taxRgstrAdrs", taxRegisterAddressView.getValue());
        //纳税人开户银行
        params.put("taxRgstrBnk", taxRegisterBankView.getValue());
        //纳税人注册电话
        params.put("taxRgstrTel", taxRegisterTelView.getValue());
        //部门
        params.put("dprtmnt", departmentView.getValue());
        //收件人
        params.put("recipientsNm", recipientsNameView.getValue());
        //座机电话
        params.put("fixTel", fixTelView.getValue());
        //邮寄地址
        params.put("orgAdrs", orgAddressView.getValue());
        //邮寄城市
        params.put("sendCity", sendCityView.getValue());
        //机构电话
        params.put("orgTel", orgTelView.getValue());
        //邮编
        params.put("orgZip", orgZipView.getValue());
        //邮箱地址
        params.put("emlAdrs", emailAddressView.getValue());
        //联系人
        params.put("einvcCntct", contactNameView.getValue());
        //联系人电话
        params.put("einvcCntctTel", contactTelView.getValue());
    }

    /**
     * When refreshModel is true, the field takes the model's value and true is passed as the last
     * argument. When it is false, the view's current text is reapplied, so edits survive a type
     * change. maxLength and editability are applied in both cases.
     */
    private void setFieldValue(InvoiceInfoEditView fieldView, String fieldValue, int maxLength, boolean fieldEditable, boolean refreshModel) {
        //刷新模型时使用模型数据，否则保留当前输入内容
        if (refreshModel)
            fieldView.setValue(fieldValue, maxLength, fieldEditable, true);
        else
            fieldView.setValue(fieldView.getInfoContent().getText().toString(), maxLength, fieldEditable, false);
    }

    /**
     * 提交信息
     */
    private void submit() {

        //非法数据，直接return
        if (!isInputValid())
            return;

        // The keyboard is hidden only after every validation check has passed.
        hideKeyboard();

        // Both presenter calls are skipped when no presenter exists, and the form then stays as it
        // is.
        if (presenter != null) {
            presenter.fetchContacts();

            presenter.submitContact();
        }
    }

    /**
     * 读取入参
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        // The model is read under the key written by newInstance.
        InvoiceInfoModel model = (InvoiceInfoModel) arguments.getSerializable("invoiceInfoModel");

        // originalModel and invoiceModel start as the same object, so later model updates show
        // through both fields.
        originalModel = model;
        invoiceModel = model;
        // Editing is allowed only when isInvc is exactly "1". Any other value makes all three type
        // predicates false, so every type-dependent field is read-only and only the taxpayer
        // number's editability follows isEditable.
        isEditable = model != null && TextUtils.equals(model.getIsInvc(), "1");
    }
}
