/*
 * Shows lending offers on top of BondListAdapter. After the base convert, the order id and sender
 * head the row, and dir picks a 融入 or 融出 badge. Term, lending rate, a code/name bond cell and the
 * planned total limit fill four mini units, then the order status and update time follow. Unlike
 * the other list adapters here, blanks are tested with TextUtils.isEmpty, and a missing status
 * falls back to 0.
 */
package com.ixbebex.ZHChat.module.workstage.ui.bond.list

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.FundingOfferLendingBean
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote2.BondQuoteSelector
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view.BondMiniUnitView
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.push.BondQuoteUtils

class FundingOfferLendingAdapter : BondListAdapter<FundingOfferLendingBean>(R.layout.item_funding_offer_lending_list_layout) {


    override fun convert(holder: BaseViewHolder, item: FundingOfferLendingBean) {
        super.convert(holder, item)

        var cdView = holder.getView<TextView>(R.id.tv_bs)
        holder.setText(R.id.tv_order_name, dashIfEmpty(item.orderId))
        holder.setText(R.id.tvSender, dashIfEmpty(item.sendName))

        // dir "1" shows 融入 with the f09808 pair; null or any other value shows 融出 with the 4caa16
        // pair.
        if (TextUtils.equals(item.dir, "1")) {
            cdView.text = "融入"
            cdView.setTextColor(ContextCompat.getColor(mContext, R.color.color_F09808))
            cdView.background = ContextCompat.getDrawable(mContext, R.drawable.bg_r2_stroke_f09808)
        } else {
            cdView.text = "融出"
            cdView.setTextColor(ContextCompat.getColor(mContext, R.color.color_4CAA16))
            cdView.background = ContextCompat.getDrawable(mContext, R.drawable.bg_r2_stroke_4caa16)
        }

        var item1 = holder.getView<BondMiniUnitView>(R.id.bv_item1)
        // 期限
        item1.setValue(dashIfEmpty(item.prd))

        var item2 = holder.getView<BondMiniUnitView>(R.id.bv_item2)
        // 利率
        item2.setValue(dashIfEmpty(item.lndngRate))

        var item3 = holder.getView<BondMiniUnitView>(R.id.bv_item3)
        item3.setValue("${dashIfEmpty(item.bondCd)}/${dashIfEmpty(item.bondName)}")

        var nameView = item3.getValueTv()
        // A click shows the remark tip for the bond text only when it is ellipsized; no listener
        // is set if getValueTv returns null.
        nameView?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                BondQuoteSelector.showRemarkTipIfEllipsized(item3.getValueTv())
            }
        })

        // 金额
        var item4 = holder.getView<BondMiniUnitView>(R.id.bv_item4)
        item4.setValue(dashIfEmpty(item.plndTotlLmt))

        var statusView = holder.getView<TextView>(R.id.sv_state)
        // A null status binds as 0, but a non-numeric string still throws from toInt.
        BondQuoteUtils.bindOrderStatus(statusView, item.status?.toInt() ?: 0)

        // updateTime is set directly, with no "- -" placeholder.
        holder.setText(R.id.tv_publish_time, item.updateTime)
    }

    fun dashIfEmpty(value: String?): String {
        // TextUtils.isEmpty is true for null and zero-length text, so both become "- -";
        // whitespace-only text is kept, and the !! cannot fail on the else path.
        return if (TextUtils.isEmpty(value)) {
            "- -"
        } else {
            value!!
        }
    }

    override fun getTitle(): String {
        return "暂无数据"
    }
}
