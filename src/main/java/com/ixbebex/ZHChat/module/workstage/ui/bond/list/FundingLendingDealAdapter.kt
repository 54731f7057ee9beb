/*
 * Shows funding lending deals on top of BondListAdapter. Both parties are built from two
 * "@"-joined parts taken from showBenDir and showBDTraderCd; true selects the sender side and
 * false the subscriber side. Term, rate, volume, a code/name bond cell and an authorization status
 * badge from BondQuoteUtils.bindAuthStatus follow.
 */
package com.ixbebex.ZHChat.module.workstage.ui.bond.list

import android.view.View
import android.widget.TextView

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.FundingLendingDeal
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view.BondMiniUnitView
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote2.BondQuoteSelector
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.push.BondQuoteUtils
import com.ixbebex.ZHChat.utils.LinkTextUtils

class FundingLendingDealAdapter() :
    BondListAdapter<FundingLendingDeal>(R.layout.item_funding_deal_lending_list_layout) {

    override fun convert(holder: BaseViewHolder, item: FundingLendingDeal) {
        super.convert(holder, item)

        holder.setText(R.id.tvSender, "${dashIfEmpty(item.showBenDir(true))}@${dashIfEmpty(item.showBDTraderCd(true))}")

        holder.setText(R.id.tv_subscriber, "${dashIfEmpty(item.showBenDir(false))}@${dashIfEmpty(item.showBDTraderCd(false))}")

        var item1 = holder.getView<BondMiniUnitView>(R.id.bv_item1)
        // 期限
        item1.setValue(dashIfEmpty(item.prd))

        var item2 = holder.getView<BondMiniUnitView>(R.id.bv_item2)
        // 利率
        item2.setValue(dashIfEmpty(item.lndngRate))

        var item3 = holder.getView<BondMiniUnitView>(R.id.bv_item3)
        // 金额
        item3.setValue(dashIfEmpty(item.vol))

        var item4 = holder.getView<BondMiniUnitView>(R.id.bv_item4)
        // Code and name are dashed separately, so when both are blank the cell shows "- -/- -".
        item4.setValue("${dashIfEmpty(item.bondCd)}/${dashIfEmpty(item.bondName)}")

        var nameView = item4.getValueTv()
        // A plain click, not a long press, shows the tip, and only when the value text is
        // ellipsized; if nameView is null, no listener is set.
        nameView?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                BondQuoteSelector.showRemarkTipIfEllipsized(item4.getValueTv())
            }
        })

        var statusView = holder.getView<TextView>(R.id.sv_state)
        // A null status fails the !! and a non-numeric one fails toInt, so status must hold an
        // integer string.
        BondQuoteUtils.bindAuthStatus(statusView, item.status!!.toInt())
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
