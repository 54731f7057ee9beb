/*
 * Binds one row of the subscription order lists, on top of BondListAdapter for dedup, highlight
 * and paging. The constructor's subTab picks the counterparty label and whether the investor name
 * is shown. tabPosition picks the bond name form and whether the rating chip appears. Status codes
 * map to a label and color through BONDSTATUS_TYPE, and bond type codes map to a name through
 * BOND_TYPE; both fall back to "--".
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter;

import android.text.TextUtils;
import android.view.View;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BONDSTATUS_TYPE;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BOND_TYPE;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.OrderModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.SUB_TAB;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view.BondMiniUnitView;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view.SubStateView;
import com.ixbebex.ZHChat.utils.LinkTextUtils;

/**
 * 我的申购列表
 */

public class SubscriptionAdapter extends BondListAdapter<OrderModel> {


    /**
     * Fixed for the adapter's life and separate from the inherited currentTab, which setTabInfo
     * sets for paging.
     */
    private final SUB_TAB subTab;
    private final int tabPosition;

    public SubscriptionAdapter(SUB_TAB subTab, int position) {
        super(R.layout.item_subscription_and_summary_list);
        this.subTab = subTab;
        this.tabPosition = position;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderModel item) {
        // Runs text scaling and the highlight check first.
        super.convert(helper, item);

        BondMiniUnitView bvObject = helper.getView(R.id.bv_object);

        // Other tabs set no key here and leave tv_custom_name untouched.
        switch (subTab) {
            case COUPON_SUMMARY:
                 bvObject.setKey("投资人");

                // A non-empty party name gets a "| " prefix. Otherwise the text is cleared, so a
                // reused row shows no stale name.
                if(!LinkTextUtils.isEmptyText(item.getPartyName())){
                    helper.setText(R.id.tv_custom_name, "| " + item.getPartyName());
                }else {
                    helper.setText(R.id.tv_custom_name, "");
                }



                break;
            case MY_SUBSCRIPTION:
                bvObject.setKey("承销商");
                break;
        }

        helper.setText(R.id.tv_bond_name, item.showName(tabPosition));


        SubStateView svState = helper.getView(R.id.sv_state);
        SubStateView svLevel = helper.getView(R.id.sv_level);
        SubStateView svScale = helper.getView(R.id.sv_scale);
        SubStateView svTerm = helper.getView(R.id.sv_term);

        BondMiniUnitView bvBondType = helper.getView(R.id.bv_bond_type);
        BondMiniUnitView bvScalar = helper.getView(R.id.bv_scalar);
        BondMiniUnitView bvScalarTotal = helper.getView(R.id.bv_scalar_total);

        // The rating chip shows only on tab position 0; GONE also removes its space.
        svLevel.setVisibility(tabPosition == 0 ? View.VISIBLE : View.GONE);

        svLevel.setText(Tier1BondApi.formatOrDash(item.getCorporateRate()));

        // "--" is shown as is, in black. Any other value is treated as a numeric status code and
        // mapped to its label and color; a value that cannot be mapped is shown as "--".
        if(TextUtils.equals(item.getOrderStatus(),"--")){
            svState.setText(item.getOrderStatus());
            svState.setStateColor(R.color.black);
        }else {
            BONDSTATUS_TYPE status = null;
            try {
                status = BONDSTATUS_TYPE.getBondStatus(Integer.parseInt(item.getOrderStatus()));
            } catch (NumberFormatException e) {
                // Not a numeric status code.
            }
            if (status != null) {
                svState.setText(status.getStatus());
                svState.setStateColor(status.getColor());
            } else {
                svState.setText("--");
                svState.setStateColor(R.color.black);
            }
        }


        svTerm.setText(Tier1BondApi.formatOrDash(item.getTerm()));
        svScale.setText(Tier1BondApi.formatOrDashWithSuffix(item.getIssueScale(), "亿"));


        // An unknown bond type code shows "--".
        if(BOND_TYPE.getBondType(item.getBondType()) != null){
            bvBondType.setValue(BOND_TYPE.getBondType(item.getBondType()).getName());
        }else {
            bvBondType.setValue("--");
        }

        bvScalar.setValue(Tier1BondApi.formatOrDash(item.getTenderMarkerSummary()));
        // Total bid quantity is shown with a 万元 suffix.
        bvScalarTotal.setValue(Tier1BondApi.formatOrDashWithSuffix(item.getTotlBidQnty(), "万元"));


        // Counter name, then "@", then counter department, each passed through formatOrDash first.
        bvObject.setValue(Tier1BondApi.formatOrDash(item.getCounterName()) + "@" + Tier1BondApi.formatOrDash(item.getCounterDept()));


        // Registers iv_contact for the adapter's child-click handling, so contact taps are told
        // apart from row taps.
        helper.addOnClickListener(R.id.iv_contact);

    }

    @Override
    public String getEmptyText() {
        return "暂无数据";
    }
}
