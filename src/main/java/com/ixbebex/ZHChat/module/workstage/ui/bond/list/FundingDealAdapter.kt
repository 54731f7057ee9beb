/*
 * Extends BondListAdapter to show funding deals. The base convert runs first; then the sender,
 * recipient@org, four mini-unit values and a quote status badge are filled in. Each blank text
 * turns into "- -".
 */
package com.ixbebex.ZHChat.module.workstage.ui.bond.list

import android.widget.TextView

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.FundingDeal
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view.BondMiniUnitView
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.push.BondQuoteUtils
import com.ixbebex.ZHChat.utils.DateUtils
import com.ixbebex.ZHChat.utils.LinkTextUtils

class FundingDealAdapter() :
    BondListAdapter<FundingDeal>(R.layout.item_funding_deal_list_layout) {

    override fun convert(holder: BaseViewHolder, item: FundingDeal) {
        super.convert(holder, item)

        holder.setText(R.id.tvSender, dashIfEmpty(item.originatorName))

        // Each half is dashed separately, so a missing org short name yields "A@- -" rather than
        // an empty suffix.
        holder.setText(R.id.tv_subscriber, "${dashIfEmpty(item.recipientName)}@${dashIfEmpty(item.recipientOrgShortName)}")

        var item1 = holder.getView<BondMiniUnitView>(R.id.bv_item1)
        // 期限
        item1.setValue(dashIfEmpty(item.prd))

        var item2 = holder.getView<BondMiniUnitView>(R.id.bv_item2)
        // 收益率
        item2.setValue(dashIfEmpty(item.rate))

        var item3 = holder.getView<BondMiniUnitView>(R.id.bv_item3)
        // 金额
        item3.setValue(dashIfEmpty(item.dealAmount))

        var item4 = holder.getView<BondMiniUnitView>(R.id.bv_item4)
        // updateTime is formatted with a year-month-day pattern before the dash check, so an empty
        // formatted result also shows "- -".
        item4.setValue(dashIfEmpty(DateUtils.formatDate(item.updateTime, "yyyy-MM-dd")))

        var statusView = holder.getView<TextView>(R.id.sv_state)
        // status must be non-null and numeric: null fails the !! and non-digit text fails toInt,
        // and both throw during binding.
        BondQuoteUtils.bindQuoteStatus(statusView, item.status!!.toInt())
    }

    fun dashIfEmpty(value: String?): String {
        return if (LinkTextUtils.isEmptyText(value)) {
            "- -"
        } else{
            value!!
        }
    }

    override fun getTitle(): String {
        return "暂无数据"
    }
}
