/*
 * Shows one member's invoice settings as read-only rows, built from a serialized model passed in
 * the fragment arguments. initContent sets the title bar, reads the model and fills the rows;
 * later, an event-bus handler on the main thread swaps in a new model and fills the rows again.
 * Two global values from FinancialDefaults shape the screen: adminType decides which of the
 * invoice-flag row and the edit button is shown, and rememberType decides whether editing is
 * allowed. Editing opens a child edit fragment that carries the model and the update listener, and
 * the right title icon opens an operation-log popup.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.InvoiceInfoModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.helper.FinancialDefaults;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.helper.FinancialFilterHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.presenter.InvoicePresenter;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.CustomInfoBoxView;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.FinancialFragmentCallback;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.OperationLogPopup;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageView;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.ViewDrawableHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MemberInvoiceDetailFragment extends BaseTabFragment {
    /**
     * Null until readInvoiceInfoArgument runs, and replaced by updateInvoiceInfo. The edit click
     * and the popup read this field when they fire, so they always see the latest model.
     */
    private InvoiceInfoModel invoiceInfo;
    /**
     * Stays null if setUpdateListener is never called. The edit click reads this field at click
     * time, so a listener set after binding still reaches it.
     */
    private FinancialFragmentCallback infoUpdateListener;

    /**
     * Holds the last popup built by showInvoicePopup; each right click builds a new one and
     * overwrites this field.
     */
    OperationLogPopup infoPopup;

    /**
     * Precondition: the fragment was built by newInstance. The arguments are read without a null
     * check, and the key must match the one newInstance writes.
     */
    private void readInvoiceInfoArgument() {
        invoiceInfo = (InvoiceInfoModel) getArguments().getSerializable("invoiceInfoModel");
    }

    private void setupInvoiceTitleBar() {
        setTitleBar(new TitleBarConfigBuilder()
            .setTitle("会员发票信息详情")
            .setLeftClick(v -> {
                // When the host handle is absent the click does nothing; otherwise the host
                // returns to page 1.
                WorkStageView workStageView = getCallBackHandle();
                if (workStageView != null) {
                    workStageView.showPage(1);
                }
            })
            .builder()
        );
    }

    /**
     * Looks up every row again and rewrites all of its values, so this can run more than once
     * after an update. Each run also replaces the edit button's click listener.
     */
    private void bindInfoViews() {
        CustomInfoBoxView memberTypeView = (CustomInfoBoxView) findView(R.id.cv_memberType);
        CustomInfoBoxView mbrCdView = (CustomInfoBoxView) findView(R.id.cv_mbrCd);
        CustomInfoBoxView chineseFullNameView = (CustomInfoBoxView) findView(R.id.cv_ChineseFullName);
        CustomInfoBoxView isInvoiceView = (CustomInfoBoxView) findView(R.id.cv_isInvoice);
        // This row is shown only when adminType is 1. The edit button below is hidden
        // under that same condition, so the two never appear together.
        isInvoiceView.setVisibility(FinancialDefaults.adminType == 1 ? View.VISIBLE : View.GONE);
        CustomInfoBoxView invcTpView = (CustomInfoBoxView) findView(R.id.cv_invcTp);
        CustomInfoBoxView taxNmView = (CustomInfoBoxView) findView(R.id.cv_taxNm);
        CustomInfoBoxView taxNoView = (CustomInfoBoxView) findView(R.id.cv_taxNo);
        CustomInfoBoxView taxRgstrAdrsView = (CustomInfoBoxView) findView(R.id.cv_taxRgstrAdrs);
        CustomInfoBoxView taxRgstrTelView = (CustomInfoBoxView) findView(R.id.cv_taxRgstrTel);
        CustomInfoBoxView taxRgstrBnkView = (CustomInfoBoxView) findView(R.id.cv_taxRgstrBnk);
        CustomInfoBoxView taxRgstrAcntView = (CustomInfoBoxView) findView(R.id.cv_taxRgstrAcnt);
        CustomInfoBoxView dprtmntView = (CustomInfoBoxView) findView(R.id.cv_dprtmnt);
        CustomInfoBoxView recipientsNmView = (CustomInfoBoxView) findView(R.id.cv_recipientsNm);
        CustomInfoBoxView orgTelView = (CustomInfoBoxView) findView(R.id.cv_orgTel);
        CustomInfoBoxView fixTelView = (CustomInfoBoxView) findView(R.id.cv_fixTel);
        CustomInfoBoxView sendCityView = (CustomInfoBoxView) findView(R.id.cv_sendCity);
        CustomInfoBoxView orgAdrsView = (CustomInfoBoxView) findView(R.id.cv_orgAdrs);
        CustomInfoBoxView orgZipView = (CustomInfoBoxView) findView(R.id.cv_orgZip);
        CustomInfoBoxView emlAdrsView = (CustomInfoBoxView) findView(R.id.cv_emlAdrs);
        CustomInfoBoxView contactNameView = (CustomInfoBoxView) findView(R.id.cv_contactName);
        CustomInfoBoxView contactTelView = (CustomInfoBoxView) findView(R.id.cv_contactTel);
        Button editInvoiceButton = (Button) findView(R.id.btn_edit_invoice);
        // A null, empty or unmatched identity name shows a blank value.
        FinancialFilterHelper.memberType matchedMemberType = FinancialFilterHelper.memberType.getMemberType(invoiceInfo.getInstitutionIdentityChineseName());
        memberTypeView.setValue(matchedMemberType != null ? matchedMemberType.getDesc() : "");
        mbrCdView.setValue(invoiceInfo.getMbrCd());
        chineseFullNameView.setValue(invoiceInfo.getInstitutionChineseFullName());
        // Maps "0" to 否 and "1" to 是. TextUtils.equals accepts null, so a null flag or any other
        // value shows a blank.
        isInvoiceView.setValue(TextUtils.equals(invoiceInfo.getIsInvc(), "0") ? "否" : TextUtils.equals(invoiceInfo.getIsInvc(), "1") ? "是" : "");
        String invoiceTypeDesc = "";
        // A null or empty code skips the lookup. A code that matches no invoiceType also leaves
        // the blank default.
        if (invoiceInfo.getInvcTp() != null && !TextUtils.equals(invoiceInfo.getInvcTp(), "")) {
            FinancialFilterHelper.invoiceType matchedInvoiceType = FinancialFilterHelper.invoiceType.getInvoiceType(invoiceInfo.getInvcTp());
            if (matchedInvoiceType != null) {
                invoiceTypeDesc = matchedInvoiceType.getDesc();
            }
        }
        invcTpView.setValue(invoiceTypeDesc);
        taxNmView.setValue(invoiceInfo.getTaxNm());
        taxNoView.setValue(invoiceInfo.getTaxNo());
        taxRgstrAdrsView.setValue(invoiceInfo.getTaxRgstrAdrs());
        taxRgstrTelView.setValue(invoiceInfo.getTaxRgstrTel());
        taxRgstrBnkView.setValue(invoiceInfo.getTaxRgstrBnk());
        taxRgstrAcntView.setValue(invoiceInfo.getTaxRgstrAcnt());
        dprtmntView.setValue(invoiceInfo.getDprtmnt());
        recipientsNmView.setValue(invoiceInfo.getRecipientsNm());
        orgTelView.setValue(invoiceInfo.getOrgTel());
        fixTelView.setValue(invoiceInfo.getFixTel());
        sendCityView.setValue(invoiceInfo.getSendCity());
        orgAdrsView.setValue(invoiceInfo.getOrgAdrs());
        orgZipView.setValue(invoiceInfo.getOrgZip());
        emlAdrsView.setValue(invoiceInfo.getEmlAdrs());
        contactNameView.setValue(invoiceInfo.getEinvcCntct());
        contactTelView.setValue(invoiceInfo.getEinvcCntctTel());

        // With adminType 1 the button is hidden entirely and none of the permission handling below
        // applies.
        if (FinancialDefaults.adminType == 1) {
            editInvoiceButton.setVisibility(View.GONE);
        } else {
            editInvoiceButton.setVisibility(View.VISIBLE);

            // Grey out the edit button when the user lacks edit permission
            if (FinancialDefaults.rememberType == 0) {
                // Only the background changes here. The button stays enabled so that a tap shows
                // the permission toast below instead of being silently ignored.
                editInvoiceButton.setBackground(ViewDrawableHelper.createStrokedDrawable(0, DensityUtil2.dpToPx(5.0F), 0, Color.parseColor("#AFB0B1")));
            }

            editInvoiceButton.setOnClickListener(v -> {
                // Permission is read again at click time, so a later change to rememberType
                // takes effect without a rebind.
                if (FinancialDefaults.rememberType == 0) {
                    CustomToast.showAppToast("当前用户无“会员发票信息编辑”权限，如需开通权限请联系所属机构的系统管理员");
                    return;
                }

                // The edit fragment gets the current model. It receives this fragment's update
                // listener through onEvent and is then shown as a child of this fragment.
                MemberInvoiceEditFragment memberInvoiceEditFragment = MemberInvoiceEditFragment.newInstance(invoiceInfo);
                memberInvoiceEditFragment.onEvent(infoUpdateListener);
                showChildFragment(memberInvoiceEditFragment);
            });
        }
    }

    private void showInvoicePopup() {
        // The popup gets the model as it is at this moment. showAtLocation takes only the window
        // from the address row and places the popup at the bottom of that window.
        infoPopup = new OperationLogPopup(getActivity(), invoiceInfo);
        infoPopup.showAtLocation((View) findView(R.id.cv_taxRgstrAdrs), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Stores the model under the key that readInvoiceInfoArgument reads; changing one key without
     * the other breaks that read.
     */
    public static MemberInvoiceDetailFragment newInstance(InvoiceInfoModel invoiceInfoModel) {
        MemberInvoiceDetailFragment memberInvoiceDetailFragment = new MemberInvoiceDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("invoiceInfoModel", invoiceInfoModel);
        memberInvoiceDetailFragment.setArguments(bundle);
        return memberInvoiceDetailFragment;
    }

    public void setUpdateListener(FinancialFragmentCallback infoUpdateListener) {
        this.infoUpdateListener = infoUpdateListener;
    }

    @Override
    protected void initContent() {
        // The model must be read before bindInfoViews, because that method dereferences it.
        setupInvoiceTitleBar();
        readInvoiceInfoArgument();
        bindInfoViews();
    }

    @Override
    protected void onRightClick() {
        showInvoicePopup();
    }

    @Override
    protected InvoicePresenter createPresenter() {
        // Returns a new presenter on every call.
        return new InvoicePresenter();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_member_invoice_detail_info;
    }

    @Override
    protected int getRightIconRes() {
        return R.mipmap.icon_operation_log;
    }

    @Override
    protected String getTitleText() {
        return "会员发票信息详情";
    }

    /**
     * Delivered on the main thread because it rebinds views. A null event is ignored and leaves
     * the current model on screen; any other posted model replaces it and refills every row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateInvoiceInfo(InvoiceInfoModel invoiceInfoModel) {
        if (invoiceInfoModel != null) {
            this.invoiceInfo = invoiceInfoModel;
            bindInfoViews();
        }
    }
}
