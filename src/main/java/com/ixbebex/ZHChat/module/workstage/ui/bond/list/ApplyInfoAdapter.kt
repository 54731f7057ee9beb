/*
 * Fills each application row with its number, applicant, trade direction, a declaration-state
 * badge, four value cells and a trade-type name, after calling the parent's convert. Text values
 * that StringUtils reports as empty show the "- -" placeholder from orDash. The badge's label and
 * colours come from a single table keyed by declareState.
 */
package com.ixbebex.ZHChat.module.workstage.ui.bond.list

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.ApplyInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view.BondMiniUnitView
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.push.BondQuoteUtils
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.StringUtils
import com.ixbebex.ZHChat.utils.ViewDrawableHelper

class ApplyInfoAdapter : BondListAdapter<ApplyInfo>(R.layout.item_aplly_info_list_layout) {

    /**
     * Maps declareState to a text colour, a badge colour and a label. Any code other than 1, 2, 3
     * or 9, including null, falls into the last branch. The badge colour from the triple is passed
     * to ViewDrawableHelper to build the tv_state background.
     */
    private fun bindDeclareState(holder: BaseViewHolder, info: ApplyInfo) {
        val (textColor, strokeColor, text) = when (info.declareState) {
            "1" -> Triple(ContextCompat.getColor(mContext, R.color.color_7E7E86), Color.parseColor("#F1F2F4"), "已撤销")
            "2" -> Triple(Color.parseColor("#3593E5"), Color.parseColor("#EBF4FC"), "已受理")
            "3" -> Triple(Color.parseColor("#F541EA"), Color.parseColor("#FFECFD"), "已反馈")
            "9" -> Triple(Color.parseColor("#FB4C54"), Color.parseColor("#FFEDEE"), "已退回")
            else -> Triple(Color.parseColor("#00A0AC"), Color.parseColor("#E5F5F6"), "已提交")
        }

        holder.setText(R.id.tv_state, text)
        holder.setTextColor(R.id.tv_state, textColor)
        val drawable = ViewDrawableHelper.createStrokedDrawable(
            0,
            DensityUtil2.dpToPx(2F),
            0,
            strokeColor
        )
        holder.getView<View>(R.id.tv_state).background = drawable
    }

    /**
     * Returns the placeholder when StringUtils.isEmptyText reports the value empty, and otherwise
     * returns the value itself.
     */
    fun orDash(value: String?): String {
        return if (StringUtils.isEmptyText(value)) {
            "- -"
        } else value!!
    }

    override fun convert(holder: BaseViewHolder, item: ApplyInfo) {
        super.convert(holder, item)
        holder.setText(R.id.tv_order_name, orDash(item.declareNo))
        // Each part gets its own placeholder, so an applicant with no organisation name still
        // shows the name, then "@", then "- -".
        holder.setText(R.id.tv_applier, "${orDash(item.originatorName)}@${orDash(item.originatorOrgShortName)}")
        val tvBs = holder.getView<TextView>(R.id.tv_bs)
        tvBs.text = item.showDirectionContent()
        // Only dir "0" gets the first colour and border pair; any other value, null included, gets
        // the second pair.
        if (TextUtils.equals(item.dir, "0")) {
            tvBs.setTextColor(ContextCompat.getColor(mContext, R.color.color_4CAA16))
            tvBs.background = ContextCompat.getDrawable(mContext, R.drawable.bg_r2_stroke_4caa16)
        } else {
            tvBs.setTextColor(ContextCompat.getColor(mContext, R.color.color_F09808))
            tvBs.background = ContextCompat.getDrawable(mContext, R.drawable.bg_r2_stroke_f09808)
        }
        bindDeclareState(holder, item)
        val itemView1 = holder.getView<BondMiniUnitView>(R.id.bv_item1)
        // Product codes "11" and "5" with an empty term show a fixed label instead of the
        // placeholder; any other product with an empty term shows "- -".
        if (("11" == item.productCode || "5" == item.productCode) && StringUtils.isEmptyText(item.prd)) {
            itemView1.setValue("活期")
        } else {
            itemView1.setValue(orDash(item.prd))
        }
        // The first cell's key is set on every bind, while the other three cells only receive
        // values here.
        itemView1.setKey("期限")

        val itemView2 = holder.getView<BondMiniUnitView>(R.id.bv_item2)
        itemView2.setValue(orDash(item.rate))

        val itemView3 = holder.getView<BondMiniUnitView>(R.id.bv_item3)
        itemView3.setValue(orDash(item.dealAmount))

        val itemView4 = holder.getView<BondMiniUnitView>(R.id.bv_item4)
        itemView4.setValue(orDash(item.publishTime))

        holder.setText(R.id.tv_trade_obj, BondQuoteUtils.getTradeTypeName(item.productCode))
    }

    override fun getTitle(): String {
        return "暂无数据"
    }
}
