/*
 * Shows one unpaid-fee record and, for admin type 1, offers a bulk notification popup. newInstance
 * stores the model under "noPaymentInfoModel". initContent sets up the title bar, reads the model
 * back and fills the info boxes, in that order, because rendering dereferences the model. The
 * screen has no right-hand action.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageCallback;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.NoPaymentInfoModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.helper.FinancialDefaults;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.CustomInfoBoxView;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.FinancialBulkCallPopup;

/**
 * 未缴款信息详情
 */
public class NoPaymentDetailInfoFragment extends BaseTabFragment {

    /**
     * Set once from the arguments in initContent and never replaced afterward in this class.
     */
    private NoPaymentInfoModel noPaymentInfo;


    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_no_payment_detail_info;
    }

    @Override
    protected String getTitleText() {
        return "未缴款信息详情";
    }




    /**
     * The back arrow returns to page 1 through the work-stage callback when one is attached, and
     * does nothing otherwise.
     */
    public void setupTitleBar() {
        setTitleBar(new TitleBarConfigBuilder()
                .setTitle("未缴款信息详情")
                .setLeftClick(view -> {
                    WorkStageCallback workStageCallback = getWorkStageCallback();
                    if (workStageCallback != null) {
                        workStageCallback.changePage(1);
                    }
                })
                .builder());
    }

    private void showNoPaymentInfo() {
        CustomInfoBoxView tv_bsnsTp = (CustomInfoBoxView) findView(R.id.cv_bsnsTp);
        CustomInfoBoxView tv_tpOfExpns = (CustomInfoBoxView) findView(R.id.cv_tpOfExpns);
        CustomInfoBoxView tv_instnCnFullNm = (CustomInfoBoxView) findView(R.id.cv_instnCnFullNm);
        CustomInfoBoxView tv_crntBtchStrtDt = (CustomInfoBoxView) findView(R.id.cv_crntBtchStrtDt);
        CustomInfoBoxView tv_crntBtchEndDt = (CustomInfoBoxView) findView(R.id.cv_crntBtchEndDt);
        CustomInfoBoxView tv_srplsAmnt = (CustomInfoBoxView) findView(R.id.cv_srplsAmnt);
        CustomInfoBoxView tv_cfetsInstnCd = (CustomInfoBoxView) findView(R.id.cv_cfetsInstnCd);
        CustomInfoBoxView tv_acntNoOfBnkHskpr = (CustomInfoBoxView) findView(R.id.cv_acntNoOfBnkHskpr);
        CustomInfoBoxView tv_astMgmtInstnCfetsNm = (CustomInfoBoxView) findView(R.id.cv_astMgmtInstnCfetsNm);
        CustomInfoBoxView tv_agncyInstnCfetsNm = (CustomInfoBoxView) findView(R.id.cv_agncyInstnCfetsNm);
        Button btn = (Button) findView(R.id.btn_bulk_call);
        // Only admin type 1 sees the button. A record whose lock flag is "1" shows it disabled;
        // any other value, including null, leaves it enabled, because "1".equals(null) is false.
        btn.setVisibility(FinancialDefaults.adminType == 1 ? View.VISIBLE : View.GONE);
        btn.setEnabled(!"1".equals(noPaymentInfo.getIsLocked()));

        tv_bsnsTp.setValue(noPaymentInfo.getBsnsTp());
        tv_tpOfExpns.setValue(noPaymentInfo.getTpOfExpns());
        tv_instnCnFullNm.setValue(noPaymentInfo.getInstnCnFullNm());
        tv_crntBtchStrtDt.setValue(noPaymentInfo.getCrntBtchStrtDt());
        tv_crntBtchEndDt.setValue(noPaymentInfo.getCrntBtchEndDt());
        // The amount is shown by plain string concatenation with a yuan-sign prefix and no number
        // formatting, so "1200.5" shows as "¥1200.5".
        tv_srplsAmnt.setValue("¥" + noPaymentInfo.getSrplsAmnt());
        tv_cfetsInstnCd.setValue(noPaymentInfo.getCfetsInstnCd());
        tv_acntNoOfBnkHskpr.setValue(noPaymentInfo.getAcntNoOfBnkHskpr());
        tv_astMgmtInstnCfetsNm.setValue(noPaymentInfo.getAstMgmtInstnCfetsNm());
        tv_agncyInstnCfetsNm.setValue(noPaymentInfo.getAgncyInstnCfetsNm());

        // A new popup is built on every tap from the activity, this fragment's root view and the
        // current record, then anchored at the bottom of that root view.
        btn.setOnClickListener((view)->
        {
            //批量通知入口
            FinancialBulkCallPopup popupWindow = new FinancialBulkCallPopup(
                    getActivity(),
                    rootView,
                    noPaymentInfo
            );
            // 显示在底部
            popupWindow.showAtLocation(
                    rootView,
                    Gravity.BOTTOM ,
                    0, 0
            );
        });
    }

    /**
     * Left empty, so tapping the right side of the title bar has no effect on this screen.
     */
    @Override
    protected void onRightClick() {

    }



    /**
     * The bundle key here must match the one readArguments reads.
     */
    public static NoPaymentDetailInfoFragment newInstance(NoPaymentInfoModel noPaymentInfo) {
        NoPaymentDetailInfoFragment fragment = new NoPaymentDetailInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("noPaymentInfoModel", noPaymentInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Throws if the fragment was created without arguments, because getArguments() is then null.
     */
    private void readArguments(){
        noPaymentInfo = (NoPaymentInfoModel) getArguments().getSerializable("noPaymentInfoModel");
    }


    @Override
    protected void initContent() {
        setupTitleBar();
        readArguments();
        showNoPaymentInfo();
    }

    /**
     * Returns 0 rather than a drawable id, to match the empty onRightClick.
     */
    @Override
    protected int getRightIconRes() {
        return 0;
    }

}
