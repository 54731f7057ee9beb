/*
 * Renders deal-feedback results as rows, each with a 1-based number, a direction badge, the bond
 * name, a remark and eight labelled values. Every text goes through dashIfEmpty, so blanks show "-
 * -". The adapter starts with an empty ArrayList, so rows appear only after data is supplied
 * through the base adapter. firstItemValue is fixed at construction and printed identically in
 * every row. Only one layout is inflated, whatever the view type.
 */
package com.ixbebex.ZHChat.module.workstage.ui.bond.list

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.DeclareFeedbackResult
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote2.BondQuoteSelector
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view.BondMiniUnitView
import com.ixbebex.ZHChat.utils.LinkTextUtils

/**
 * 申请信息-成交反馈结果
 *
 */
class FeedbackResultAdapter(
    data: String?,
    private var firstItemValue: String?,
) : BaseQuickAdapter<DeclareFeedbackResult, BaseViewHolder>(ArrayList<DeclareFeedbackResult>()) {

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder  {
        val layoutId = R.layout.item_aplly_info_feed_back_result4_layout
        return createBaseViewHolder(getItemView(layoutId, parent))
    }

    override fun convert(
        holder: BaseViewHolder,
        item: DeclareFeedbackResult,
    ) {
        // adapterPosition is 0-based, so the first row shows "1" and the second shows "2".
        holder.setText(R.id.feedback_num, (holder.adapterPosition +1).toString())

        var viewName = holder.getView<TextView>(R.id.tv_state)
        viewName.setText(item.showDirectionContent())
        // dir "0" selects the 4caa16 text color and stroke background; any other dir, including
        // null, selects the f09808 pair. Both branches set color and background, so a recycled
        // view keeps no stale style.
        if (TextUtils.equals(item.dir, "0")) {
            viewName.setTextColor(ContextCompat.getColor(mContext, R.color.color_4CAA16))
            viewName.background = ContextCompat.getDrawable(mContext, R.drawable.bg_r2_stroke_4caa16)
        } else {
            viewName .setTextColor(ContextCompat.getColor(mContext, R.color.color_F09808))
            viewName.background = ContextCompat.getDrawable(mContext, R.drawable.bg_r2_stroke_f09808)
        }

        holder.setText(R.id.tv_name, dashIfEmpty(item.bondShrtNm))
        // Long-pressing the name asks BondQuoteSelector to show a remark tip if the text is
        // ellipsized; returning true consumes the event.
        holder.getView<TextView>(R.id.tv_name).setOnLongClickListener(object :
            View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                BondQuoteSelector.showRemarkTipIfEllipsized(holder.getView<TextView>(R.id.tv_name))
                return true
            }
        })

        holder.setText(R.id.feedback_info, dashIfEmpty(item.remark))
        var item1 = holder.getView<BondMiniUnitView>(R.id.bv_item1)
        item1.setValue2(dashIfEmpty(firstItemValue))

        var item2 = holder.getView<BondMiniUnitView>(R.id.bv_item2)
        item2.setValue2(dashIfEmpty(item.showDealAmount()))

        var item3 = holder.getView<BondMiniUnitView>(R.id.bv_item3)
        item3.setValue2(dashIfEmpty(item.ttm))

        var item4 = holder.getView<BondMiniUnitView>(R.id.bv_item4)
        item4.setValue2(dashIfEmpty(item.showRate()))

        var item5 = holder.getView<BondMiniUnitView>(R.id.bv_item5)
        item5.setValue2(dashIfEmpty(item.tradeDate))

        var item6 = holder.getView<BondMiniUnitView>(R.id.bv_item6)
        item6.setValue2(dashIfEmpty(item.showStlmntSpdNm()))

        var item7 = holder.getView<BondMiniUnitView>(R.id.bv_item7)
        item7.setValue2(dashIfEmpty(item.traderOrgName))

        var item8 = holder.getView<BondMiniUnitView>(R.id.bv_item8)
        item8.setValue2(dashIfEmpty(item.traderUserName))
    }

    /**
     * Returns "- -" when LinkTextUtils.isEmptyText reports the value empty, otherwise the value
     * itself; the !! holds only if isEmptyText counts null as empty.
     */
    private fun dashIfEmpty(value: String?): String {
        return if (LinkTextUtils.isEmptyText(value)) {
            "- -"
        } else{
            value!!
        }
    }
}
