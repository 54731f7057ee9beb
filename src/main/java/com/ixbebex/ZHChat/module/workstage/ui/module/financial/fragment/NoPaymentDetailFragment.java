/*
 * Shows one unpaid-fee record as read-only rows, built from a serialized model that newInstance
 * places in the fragment arguments. initContent sets the title bar, reads the model, then fills
 * the rows; that order is needed because filling the rows dereferences the model. A global admin
 * type decides whether the bulk-call button is shown, and the record's lock flag decides whether
 * it is enabled. A click on that button opens a popup over the fragment's root view, and the back
 * arrow returns the host to page 1.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.NoPaymentInfoModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.helper.FinancialDefaults;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.CustomInfoBoxView;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.FinancialBulkCallPopup;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageView;

public class NoPaymentDetailFragment extends BaseTabFragment {
    /**
     * Null until readPaymentArgument runs. It is set only from the arguments and is never replaced
     * afterwards.
     */
    private NoPaymentInfoModel noPaymentInfo;

    private void setupPaymentTitleBar() {
        setTitleBar(new TitleBarConfigBuilder()
            .setTitle("未缴款信息详情")
            .setLeftClick(v -> {
                // When the host handle is absent the click does nothing.
                WorkStageView workStageView = getCallBackHandle();
                if (workStageView != null) {
                    workStageView.showPage(1);
                }
            })
            .builder()
        );
    }

    private void bindInfoViews() {
        CustomInfoBoxView bsnsTpView = (CustomInfoBoxView) findView(R.id.cv_bsnsTp);
        CustomInfoBoxView tpOfExpnsView = (CustomInfoBoxView) findView(R.id.cv_tpOfExpns);
        CustomInfoBoxView instnCnFullNmView = (CustomInfoBoxView) findView(R.id.cv_instnCnFullNm);
        CustomInfoBoxView crntBtchStrtDtView = (CustomInfoBoxView) findView(R.id.cv_crntBtchStrtDt);
        CustomInfoBoxView crntBtchEndDtView = (CustomInfoBoxView) findView(R.id.cv_crntBtchEndDt);
        CustomInfoBoxView srplsAmntView = (CustomInfoBoxView) findView(R.id.cv_srplsAmnt);
        CustomInfoBoxView cfetsInstnCdView = (CustomInfoBoxView) findView(R.id.cv_cfetsInstnCd);
        CustomInfoBoxView acntNoOfBnkHskprView = (CustomInfoBoxView) findView(R.id.cv_acntNoOfBnkHskpr);
        CustomInfoBoxView astMgmtInstnCfetsNmView = (CustomInfoBoxView) findView(R.id.cv_astMgmtInstnCfetsNm);
        CustomInfoBoxView agncyInstnCfetsNmView = (CustomInfoBoxView) findView(R.id.cv_agncyInstnCfetsNm);
        Button bulkCallButton = (Button) findView(R.id.btn_bulk_call);
        // Only adminType 1 sees the button. The lock check on the next line still runs while the
        // button is hidden.
        bulkCallButton.setVisibility(FinancialDefaults.adminType == 1 ? View.VISIBLE : View.GONE);
        // An isLocked value of "1" disables the button. Because "1".equals handles null, a null
        // flag or any other value leaves it enabled.
        bulkCallButton.setEnabled(!"1".equals(noPaymentInfo.getIsLocked()));
        bsnsTpView.setValue(noPaymentInfo.getBsnsTp());
        tpOfExpnsView.setValue(noPaymentInfo.getTpOfExpns());
        instnCnFullNmView.setValue(noPaymentInfo.getInstnCnFullNm());
        crntBtchStrtDtView.setValue(noPaymentInfo.getCrntBtchStrtDt());
        crntBtchEndDtView.setValue(noPaymentInfo.getCrntBtchEndDt());
        // The amount is shown as stored, with only a ¥ prefix and no number formatting.
        srplsAmntView.setValue("¥" + noPaymentInfo.getSrplsAmnt());
        cfetsInstnCdView.setValue(noPaymentInfo.getCfetsInstnCd());
        acntNoOfBnkHskprView.setValue(noPaymentInfo.getAcntNoOfBnkHskpr());
        astMgmtInstnCfetsNmView.setValue(noPaymentInfo.getAstMgmtInstnCfetsNm());
        agncyInstnCfetsNmView.setValue(noPaymentInfo.getAgncyInstnCfetsNm());

        bulkCallButton.setOnClickListener(v -> {
            // The same rootView is handed to the popup and used as its anchor. showAtLocation
            // takes the window from that view and places the popup at its bottom.
            FinancialBulkCallPopup financialBulkCallPopup = new FinancialBulkCallPopup(getActivity(), rootView, noPaymentInfo);
            financialBulkCallPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        });
    }

    /**
     * Stores the model under the key that readPaymentArgument reads; the two keys must stay equal.
     */
    public static NoPaymentDetailFragment newInstance(NoPaymentInfoModel noPaymentInfoModel) {
        NoPaymentDetailFragment noPaymentDetailFragment = new NoPaymentDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("noPaymentInfoModel", noPaymentInfoModel);
        noPaymentDetailFragment.setArguments(bundle);
        return noPaymentDetailFragment;
    }

    private void readPaymentArgument() {
        // Precondition: the fragment was built by newInstance, because the arguments are read
        // without a null check.
        noPaymentInfo = (NoPaymentInfoModel) getArguments().getSerializable("noPaymentInfoModel");
    }

    @Override
    protected void initContent() {
        setupPaymentTitleBar();
        readPaymentArgument();
        bindInfoViews();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_no_payment_detail_info;
    }

    @Override
    protected void onRightClick() {

    }

    /**
     * Returns 0, meaning no icon resource, which matches the empty onRightClick above.
     */
    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getTitleText() {
        return "未缴款信息详情";
    }
}
