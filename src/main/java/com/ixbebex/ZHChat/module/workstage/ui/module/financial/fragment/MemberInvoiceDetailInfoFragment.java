/*
 * Shows one member's invoice record read-only and leads to either an edit screen or an
 * operation-log popup. newInstance stores the model in the argument bundle. initContent builds the
 * title bar, reads the model back, then fills every info box from it, so the model must be read
 * before any rendering. Two global flags in FinancialDefaults shape the screen: adminType == 1
 * shows the invoicing-flag row and hides the edit button, and rememberType == 0 greys the button
 * and blocks editing with a toast. An EventBus event carrying a model replaces the field and
 * re-renders the same views.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.ronglian.util.ToastUtils;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageCallback;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.presenter.InvoicePresenter;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.InvoiceInfoModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.helper.FinancialDefaults;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.helper.FinancialFilterHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.CustomInfoBoxView;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.FinancialFragmentCallback;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.OperationLogPopup;
import com.ixbebex.ZHChat.utils.DensityUtils2;
import com.ixbebex.ZHChat.utils.ViewDrawableHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会员发票信息详情
 */
public class MemberInvoiceDetailInfoFragment extends BaseTabFragment {

    /**
     * Model behind every displayed value. It is set from the arguments in initContent and replaced
     * by updateInvoiceInfo, and it is passed on to both the edit fragment and the log popup.
     */
    private InvoiceInfoModel invoiceInfo;
    /**
     * Holds the most recently opened log popup; each right-icon click creates a new one and
     * overwrites this reference.
     */
    OperationLogPopup invoiceInfoPopup;
    /**
     * Handed to the edit fragment on each edit click; it stays null unless setInfoUpdateListener
     * is called before that click.
     */
    private FinancialFragmentCallback infoUpdateListener;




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
     * The back arrow asks the hosting work-stage callback for page 1 and does nothing when no
     * callback is attached.
     */
    public void setupTitleBar() {
        setTitleBar(new TitleBarConfigBuilder()
                .setTitle("会员发票信息详情")
                .setLeftClick(view -> {
                    WorkStageCallback workStageCallback = getWorkStageCallback();
                    if (workStageCallback != null) {
                        workStageCallback.changePage(1);
                    }
                })
                .builder());
    }
    /**
     * Looks the views up on every call, so it can run again on an update event without keeping
     * view references. It dereferences invoiceInfo, so the arguments must have been read first.
     */
    private void showInvoiceInfo() {
        CustomInfoBoxView memberType = (CustomInfoBoxView) findView(R.id.cv_memberType);
        CustomInfoBoxView mbrCd = (CustomInfoBoxView) findView(R.id.cv_mbrCd);
        CustomInfoBoxView chineseFullName = (CustomInfoBoxView) findView(cn.com.chinamoney.ideal.rmb.R.id.cv_ChineseFullName);
        CustomInfoBoxView isInvoice = (CustomInfoBoxView) findView(R.id.cv_isInvoice);
        // The invoicing-flag row exists only for admin type 1; otherwise it is collapsed with
        // GONE, so it takes no space.
        isInvoice.setVisibility(FinancialDefaults.adminType == 1 ? View.VISIBLE : View.GONE);
        CustomInfoBoxView invcTp = (CustomInfoBoxView) findView(R.id.cv_invcTp);
        CustomInfoBoxView taxNm = (CustomInfoBoxView) findView(R.id.cv_taxNm);
        CustomInfoBoxView taxNo = (CustomInfoBoxView) findView(R.id.cv_taxNo);
        CustomInfoBoxView taxRgstrAdrs = (CustomInfoBoxView) findView(R.id.cv_taxRgstrAdrs);
        CustomInfoBoxView taxRgstrTel = (CustomInfoBoxView) findView(R.id.cv_taxRgstrTel);
        CustomInfoBoxView taxRgstrBnk = (CustomInfoBoxView) findView(R.id.cv_taxRgstrBnk);
        CustomInfoBoxView taxRgstrAcnt = (CustomInfoBoxView) findView(R.id.cv_taxRgstrAcnt);
        CustomInfoBoxView dprtmnt = (CustomInfoBoxView) findView(R.id.cv_dprtmnt);
        CustomInfoBoxView recipientsNm = (CustomInfoBoxView) findView(R.id.cv_recipientsNm);
        CustomInfoBoxView orgTel = (CustomInfoBoxView) findView(R.id.cv_orgTel);
        CustomInfoBoxView fixTel = (CustomInfoBoxView) findView(R.id.cv_fixTel);
        CustomInfoBoxView sendCity = (CustomInfoBoxView) findView(R.id.cv_sendCity);
        CustomInfoBoxView orgAdrs = (CustomInfoBoxView) findView(R.id.cv_orgAdrs);
        CustomInfoBoxView orgZip = (CustomInfoBoxView) findView(R.id.cv_orgZip);
        CustomInfoBoxView emlAdrs = (CustomInfoBoxView) findView(R.id.cv_emlAdrs);
        CustomInfoBoxView contactName = (CustomInfoBoxView) findView(cn.com.chinamoney.ideal.rmb.R.id.cv_contactName);
        CustomInfoBoxView contactTel = (CustomInfoBoxView) findView(cn.com.chinamoney.ideal.rmb.R.id.cv_contactTel);
        Button btn = (Button) findView(cn.com.chinamoney.ideal.rmb.R.id.btn_edit_invoice);

        // A null, "" or unknown member type code shows an empty value.
        FinancialFilterHelper.memberType matchedMemberType = FinancialFilterHelper.memberType.getMemberType(invoiceInfo.getInstitutionIdentityChineseName());
        memberType.setValue(matchedMemberType != null ? matchedMemberType.getDesc() : "");
        mbrCd.setValue(invoiceInfo.getMbrCd());
        chineseFullName.setValue(invoiceInfo.getInstitutionChineseFullName());
        // Maps the flag code: "0" gives 否 (no), "1" gives 是 (yes), and any other value, including
        // null, gives an empty string because TextUtils.equals accepts null.
        isInvoice.setValue(TextUtils.equals(invoiceInfo.getIsInvc(), "0") ? "否" : TextUtils.equals(invoiceInfo.getIsInvc(), "1") ? "是" : "");
        // Like the member type, an unknown invoice type code shows an empty value.
        FinancialFilterHelper.invoiceType matchedInvoiceType = FinancialFilterHelper.invoiceType.getInvoiceType(invoiceInfo.getInvcTp());
        invcTp.setValue(matchedInvoiceType != null ? matchedInvoiceType.getDesc() : "");
        taxNm.setValue(invoiceInfo.getTaxNm());
        taxNo.setValue(invoiceInfo.getTaxNo());
        taxRgstrAdrs.setValue(invoiceInfo.getTaxRgstrAdrs());
        taxRgstrTel.setValue(invoiceInfo.getTaxRgstrTel());
        taxRgstrBnk.setValue(invoiceInfo.getTaxRgstrBnk());
        taxRgstrAcnt.setValue(invoiceInfo.getTaxRgstrAcnt());
        dprtmnt.setValue(invoiceInfo.getDprtmnt());
        recipientsNm.setValue(invoiceInfo.getRecipientsNm());
        orgTel.setValue(invoiceInfo.getOrgTel());
        fixTel.setValue(invoiceInfo.getFixTel());
        sendCity.setValue(invoiceInfo.getSendCity());
        orgAdrs.setValue(invoiceInfo.getOrgAdrs());
        orgZip.setValue(invoiceInfo.getOrgZip());
        emlAdrs.setValue(invoiceInfo.getEmlAdrs());
        contactName.setValue(invoiceInfo.getEinvcCntct());
        contactTel.setValue(invoiceInfo.getEinvcCntctTel());
        // Admin type 1 never gets an edit entry; every other admin type sees the button.
        if (FinancialDefaults.adminType == 1) {
            btn.setVisibility(View.GONE);
        } else {
            btn.setVisibility(View.VISIBLE);
            // Read-only users keep a visible button with a transparent fill, 5 dp corners and a
            // grey stroke, so the click handler below must repeat the same check to block them.
            if (FinancialDefaults.rememberType == 0) {
                //0是只读
            btn.setBackground(ViewDrawableHelper.createStrokedDrawable(Color.TRANSPARENT, DensityUtils2.dp2px(5), Color.TRANSPARENT, Color.parseColor("#AFB0B1")));
            }
            // The lambda reads invoiceInfo and rememberType when clicked, so after an update event
            // it edits the newest model and uses the current flag value.
            btn.setOnClickListener((view) -> {
                if (FinancialDefaults.rememberType == 0) {
                    ToastUtils.show("当前用户无“会员发票信息编辑”权限，如需开通权限请联系所属机构的系统管理员");
                    return;
                }
                MemberInvoiceDetailInfoEditFragment editFragment = MemberInvoiceDetailInfoEditFragment.newInstance(invoiceInfo);
                editFragment.setCallback(infoUpdateListener);
                // Opens the editor as a child fragment, with the current model and the listener
                // set just above.
                showChildFragment(editFragment);
            });
        }
    }


    /**
     * The tax-address box only supplies the anchor view for the window; with BOTTOM gravity and
     * zero offsets, the popup sits at the bottom of the window.
     */
    private void showTaxInfoPopup() {
        invoiceInfoPopup = new OperationLogPopup(getActivity(), invoiceInfo);
        invoiceInfoPopup.showAtLocation((View) findView(R.id.cv_taxRgstrAdrs), Gravity.BOTTOM, 0, 0);
    }


    /**
     * Passes the model as a Serializable under "invoiceInfoModel"; readArguments must use the same
     * key.
     */
    public static MemberInvoiceDetailInfoFragment newInstance(InvoiceInfoModel invoiceInfo) {
        MemberInvoiceDetailInfoFragment fragment = new MemberInvoiceDetailInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("invoiceInfoModel", invoiceInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Relies on arguments set by newInstance; without them getArguments() returns null and this
     * line throws.
     */
    private void readArguments(){
        invoiceInfo = (InvoiceInfoModel) getArguments().getSerializable("invoiceInfoModel");

    }


    /**
     * Order matters: readArguments sets invoiceInfo, which showInvoiceInfo then uses.
     */
    @Override
    protected void initContent() {
        setupTitleBar();
        readArguments();
        showInvoiceInfo();
    }



    /**
     * Called when the operation-log icon from getRightIconRes is tapped.
     */
    @Override
    protected void onRightClick() {
        showTaxInfoPopup();
    }


    @Override
    protected InvoicePresenter createPresenter() {
        return new InvoicePresenter();
    }

    /**
     * Must be called before the user taps edit, because the listener is copied into the editor at
     * click time.
     */
    public void setInfoUpdateListener(FinancialFragmentCallback listener) {
        infoUpdateListener = listener;
    }

    // 事件订阅方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateInvoiceInfo(InvoiceInfoModel updatedModel) {
        // Delivered on the main thread per ThreadMode.MAIN, so the views can be touched directly.
        // A null event is ignored and the current display stays; no member code is compared before
        // replacing the model.
        if (updatedModel != null) {
            this.invoiceInfo = updatedModel;
            showInvoiceInfo(); // 刷新 UI
        }
    }



}
