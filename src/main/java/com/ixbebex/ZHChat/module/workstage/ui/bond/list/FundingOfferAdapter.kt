/*
 * Shows repo funding offers on top of BondListAdapter. After the base convert, the group pledge
 * number and originator head the row, and a direction badge is styled from dir. Four mini units
 * show the term, the rate and two amounts. The order status badge comes from
 * BondQuoteUtils.bindOrderStatus, and the publish time ends the row.
 */
package com.ixbebex.ZHChat.module.workstage.ui.bond.list

import android.text.TextUtils
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.FundingOfferBean
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view.BondMiniUnitView
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.push.BondQuoteUtils
import com.ixbebex.ZHChat.utils.LinkTextUtils

class FundingOfferAdapter() :
    BondListAdapter<FundingOfferBean>(R.layout.item_funding_offer_list_layout) {


    override fun convert(holder: BaseViewHolder, item: FundingOfferBean) {
        super.convert(holder, item)

        var cdView = holder.getView<TextView>(R.id.tv_bs)
        holder.setText(R.id.tv_order_name, dashIfEmpty(item.groupPledgeNo))
        holder.setText(R.id.tvSender, dashIfEmpty(item.originatorName))

        holder.setText(R.id.tv_bs, item.dir)
        // Only the exact string "B" shows 正回购 with the 4caa16 color and stroke; null or any other
        // dir shows 逆回购 with the f09808 pair.
        if (TextUtils.equals(item.dir, "B")) {
            cdView.text = "正回购"
            cdView.setTextColor(ContextCompat.getColor(mContext, R.color.color_4CAA16))
            cdView.background = ContextCompat.getDrawable(mContext, R.drawable.bg_r2_stroke_4caa16)
        } else {
            cdView.text = "逆回购"
            cdView.setTextColor(ContextCompat.getColor(mContext, R.color.color_F09808))
            cdView.background = ContextCompat.getDrawable(mContext, R.drawable.bg_r2_stroke_f09808)
        }


        var item1 = holder.getView<BondMiniUnitView>(R.id.bv_item1)
        // 期限
        item1.setValue(dashIfEmpty(item.prd))

        var item2 = holder.getView<BondMiniUnitView>(R.id.bv_item2)
        // 利率
        item2.setValue(dashIfEmpty(item.rate))

        var item3 = holder.getView<BondMiniUnitView>(R.id.bv_item3)
        // 回购总额
        item3.setValue(dashIfEmpty(item.totalAmount))


        var item4 = holder.getView<BondMiniUnitView>(R.id.bv_item4)
        // 剩余可回购金额
        item4.setValue(dashIfEmpty(item.lastAmount))


        var statusView = holder.getView<TextView>(R.id.sv_state)
        // status must be a non-null integer string; null fails the !! and other text fails toInt.
        BondQuoteUtils.bindOrderStatus(statusView, item.status!!.toInt())


        // publishTime does not go through dashIfEmpty, so no "- -" placeholder appears here.
        holder.setText(R.id.tv_publish_time, item.publishTime)
    }

    /**
     * Returns "- -" for any value that LinkTextUtils.isEmptyText treats as empty, and the value
     * otherwise; the !! relies on null being treated as empty.
     */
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
