/*
 * Binds each IssuanceModel row of the issuance-result list into
 * item_publish_and_release_result_list after the shared BondListAdapter binding. Every value is
 * passed through the Tier1BondApi formatting helpers, with a unit suffix where one applies. The
 * displayMode given at construction picks the form of the bond name and whether the rating tag is
 * shown.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter;

import android.view.View;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.IssuanceModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.SUB_TAB;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view.BondMiniUnitView;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view.SubStateView;

public class IssuanceResultAdapter extends BondListAdapter<IssuanceModel> {
    /**
     * Fixed for the adapter's lifetime and read on every bind; 0 shows the rating tag, and the
     * value is also passed to showName to pick the name form.
     */
    private final int displayMode;

    public IssuanceResultAdapter(SUB_TAB sub_tab, int displayMode) {
        super(R.layout.item_publish_and_release_result_list);
        this.displayMode = displayMode;
    }

    @Override
    public String getEmptyText() {
        // Overrides the base list's text for an empty result.
        return "暂无数据";
    }

    @Override
    protected void convert(BaseViewHolder holder, IssuanceModel item) {
        // The shared BondListAdapter binding runs before the row-specific fields below are set.
        super.convert(holder, item);
        holder.setText(R.id.tv_bond_name, item.showName(displayMode));
        holder.setText(R.id.tv_pay_date_value, Tier1BondApi.formatOrDash(item.getPayDate()));
        holder.setText(R.id.tv_issue_date_value, Tier1BondApi.formatOrDash(item.getIssueDate()));
        SubStateView sv_level = holder.getView(R.id.sv_level);
        SubStateView sv_scale = holder.getView(R.id.sv_scale);
        SubStateView sv_term = holder.getView(R.id.sv_term);
        // GONE rather than INVISIBLE, so in any mode other than 0 the rating tag also gives up its
        // space in the row.
        sv_level.setVisibility(displayMode == 0 ?View.VISIBLE : View.GONE);
        sv_level.setText(Tier1BondApi.formatOrDash(item.getCorporateRate()));
        // The scale carries the "亿" unit through formatOrDashWithSuffix rather than by plain
        // concatenation.
        sv_scale.setText(Tier1BondApi.formatOrDashWithSuffix(item.getIssueScale(), "亿"));
        sv_term.setText(Tier1BondApi.formatOrDash(item.getTerm()));

        BondMiniUnitView bv_bid_or_weight_rate = holder.getView(R.id.bv_bid_or_weight_rate);
        BondMiniUnitView bv_listing_date = holder.getView(R.id.bv_listing_date);
        BondMiniUnitView bv_marginal_multiple = holder.getView(R.id.bv_marginal_multiple);
        BondMiniUnitView bv_full_multiple = holder.getView(R.id.bv_full_multiple);

        // Bid rate and weighted rate are each formatted on their own with a "%" suffix, then
        // joined with a slash, so one side missing does not blank the other.
        bv_bid_or_weight_rate.setValue(String.format("%s/%s",Tier1BondApi.formatOrDashWithSuffix(item.getBidRate(), "%"), Tier1BondApi.formatOrDashWithSuffix(item.getWghtdRate(), "%")));
        bv_listing_date.setValue(Tier1BondApi.formatOrDash(item.getListingDate()));
        bv_marginal_multiple.setValue(Tier1BondApi.formatOrDash(item.getBondMrgnlMltpls()));
        bv_full_multiple.setValue(Tier1BondApi.formatOrDash(item.getBondFullMltpls()));
    }

}
