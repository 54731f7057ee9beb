/*
 * Binds one row of the tender result lists on top of BondListAdapter. Each row shows rating, term
 * and scale chips, winning price or rate, reference rate, tender total and the counterparty. The
 * constructor's subTab selects the counterparty label and whether the party name line is filled.
 * tabPosition controls the rating chip and the bond name form.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter;

import android.view.View;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.SUB_TAB;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.TenderResultModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view.BondMiniUnitView;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view.SubStateView;
import com.ixbebex.ZHChat.utils.LinkTextUtils;

/**
 * 中标结果，中标列表
 */

public class TenderResultAdapter extends BondListAdapter<TenderResultModel> {


    /**
     * Fixed for the adapter's life; the switch below reads it on every bind.
     */
    private final SUB_TAB subTab;
    private final int tabPosition;

    public TenderResultAdapter(SUB_TAB subTab, int position) {
        super(R.layout.item_tender_list);
        this.subTab = subTab;
        this.tabPosition = position;
    }

    @Override
    protected void convert(BaseViewHolder helper, TenderResultModel item) {
        // Base binding runs first for text scaling and highlight handling.
        super.convert(helper, item);

        helper.addOnClickListener(R.id.iv_contact);


        SubStateView svLevel = helper.getView(R.id.sv_level);
        SubStateView svTerm = helper.getView(R.id.sv_term);
        SubStateView svScale = helper.getView(R.id.sv_scale);

        svLevel.setVisibility(tabPosition == 0 ? View.VISIBLE : View.GONE);

        svLevel.setText(Tier1BondApi.formatOrDash(item.getCorporateRate()));
        svTerm.setText(Tier1BondApi.formatOrDash(item.getTerm()));
        svScale.setText(Tier1BondApi.formatOrDashWithSuffix(item.getIssueScale(), "亿"));


        BondMiniUnitView bvTenderPrice = helper.getView(R.id.bv_tender_price);
        BondMiniUnitView bvReferenceRate = helper.getView(R.id.bv_reference_rate);
        BondMiniUnitView bvTenderTotal = helper.getView(R.id.bv_tender_total);
        BondMiniUnitView bvObject = helper.getView(R.id.bv_object);



        // Both tabs show "trader@institution" and differ only in the label, plus the party name
        // line for WINNING_BID_LIST. Any other tab leaves these views unchanged.
        switch (subTab) {
            case WINNING_BID_LIST:

                bvObject.setKey("投资人");
                bvObject.setValue(Tier1BondApi.formatOrDash(item.getTraderName()) + "@" + Tier1BondApi.formatOrDash(item.getInstnName()));


                if(!LinkTextUtils.isEmptyText(item.getPartyName())){
                    helper.setText(R.id.tv_custom_name, "| " + item.getPartyName());
                }else {
                    helper.setText(R.id.tv_custom_name, "");
                }




                break;
            case MY_WINNING_BID:

                bvObject.setKey("承销商");

                bvObject.setValue(Tier1BondApi.formatOrDash(item.getTraderName()) + "@" + Tier1BondApi.formatOrDash(item.getInstnName()));
                break;
        }


        helper.setText(R.id.tv_bond_name, item.showName(tabPosition));



        // The label follows the marker text: "3.5%" gives 中标利率, while "101.2" or null gives 中标价格.
        bvTenderPrice.setKey(item.getTenderMarker() != null && item.getTenderMarker().contains("%") ? "中标利率" : "中标价格");
        bvTenderPrice.setValue(Tier1BondApi.formatOrDash(item.getTenderMarker()));


        // The reference rate gets a "%" suffix and the tender quantity a 万元 suffix.
        bvReferenceRate.setValue(Tier1BondApi.formatOrDashWithSuffix(item.getReferenceRate(), "%"));
        bvTenderTotal.setValue(Tier1BondApi.formatOrDashWithSuffix(item.getTenderQuantity(), "万元"));

    }

    @Override
    public String getEmptyText() {
        return "暂无数据";
    }
}
