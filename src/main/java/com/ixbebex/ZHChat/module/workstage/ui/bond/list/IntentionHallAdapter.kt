/*
 * Binds one IntentionQuote into a row of the intention-hall list after BondListAdapter's own
 * convert has run. Coded fields (qtDir, qtVrty, anymsIndctr, prdUnit) are turned into display
 * labels, and every text that may be empty goes through orDash, so the row shows "- -" instead of
 * a blank. The listType given at construction applies to all rows: it decides whether the sender
 * area is shown and whether the second and third value cells are click targets.
 */
package com.ixbebex.ZHChat.module.workstage.ui.bond.list

import android.graphics.Color
import android.view.View
import android.widget.TextView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.AreaFinanceFragment
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.IntentionQuote
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view.BondMiniUnitView
import com.ixbebex.ZHChat.utils.DateUtils
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.StringUtils
import com.ixbebex.ZHChat.utils.ViewDrawableHelper

class IntentionHallAdapter(private var listType: Int) :
    BondListAdapter<IntentionQuote>(R.layout.item_area_finance_intention_hall_list_layout) {

    override fun convert(helper: BaseViewHolder, item: IntentionQuote) {
        super.convert(helper, item)
        helper.setVisible(R.id.sender_parent, listType == AreaFinanceFragment.TYPE_RESERVED_S)
        val tvBs = helper.getView<TextView>(R.id.tv_bs)
        // Only qtDir "0" gets the "出" label with the first stroke color; every other value, null
        // included, gets "收" with the second color.
        if (item.qtDir == "0") {
            tvBs.text = "出"
            ViewDrawableHelper.setStrokedBackground(
                tvBs,
                0,
                DensityUtil2.dpToPx(2f),
                0,
                Color.parseColor("#F24951")
            )
        } else {
            tvBs.text = "收"
            ViewDrawableHelper.setStrokedBackground(
                tvBs,
                0,
                DensityUtil2.dpToPx(2f),
                0,
                Color.parseColor("#259536")
            )
        }
        // An unknown or missing qtVrty yields an empty name, which orDash on the next line shows
        // as "- -".
        val varietyName = when (item.qtVrty) {
            "1" -> "质押式回购"
            "2" -> "同业拆借"
            "3" -> "买断式回购"
            else -> {
                ""
            }
        }
        helper.setText(R.id.tv_order_name, orDash(varietyName))
        // When anymsIndctr is "1", the operator identity is hidden whatever oprtrNm and
        // oprtrInstnNm hold.
        if (item.anymsIndctr == "1") {
            helper.setText(R.id.tvSender, "匿名")
        } else {
            // When the operator name or institution name is missing, the sender shows a dash.
            helper.setText(
                R.id.tvSender,
                if (StringUtils.isEmpty(item.oprtrNm) || StringUtils.isEmpty(item.oprtrInstnNm)) orDash(null)
                else item.oprtrNm + "@" + item.oprtrInstnNm
            )
        }
        helper.getView<View>(R.id.tvSender).requestLayout()

        // Only prdUnit "1" gives "D", and any other value gives "Y". For example, prd "7" with
        // prdUnit "1" shows "7D", and prd "1" with prdUnit "2" shows "1Y". The unit is not shown
        // when prd is empty.
        val unit = if(item.prdUnit == "1") "D" else "Y"
        helper.getView<BondMiniUnitView>(R.id.bv_item1)
            .setValue(if (StringUtils.isEmpty(item.prd)) orDash(null) else item.prd + unit)
        helper.getView<BondMiniUnitView>(R.id.bv_item2)
            .setValue(orDash(item.intrstRt))
        helper.getView<BondMiniUnitView>(R.id.bv_item3)
            .setValue(orDash(item.qtAmnt))
        // Only the time of day from qtTm is shown, without its date.
        helper.getView<BondMiniUnitView>(R.id.bv_item4)
            .setValue(orDash(DateUtils.formatDate(item.qtTm, "HH:mm:ss")))
        // The chat button and the sender are click targets on every row, whatever listType is.
        helper.addOnClickListener(R.id.bond_chat)
        helper.addOnClickListener(R.id.tvSender)

        if (listType == AreaFinanceFragment.TYPE_RESERVED_S) {
            helper.addOnClickListener(R.id.bv_item2)
            helper.addOnClickListener(R.id.bv_item3)
        }
    }

    override fun getTitle(): String {
        return "暂无数据"
    }

    /**
     * Returns "- -" for anything StringUtils.isEmpty reports as empty, and otherwise the value
     * itself. The !! relies on that check having ruled out null.
     */
    fun orDash(value :String?) : String{
        return if (StringUtils.isEmpty(value)) "- -" else value!!
    }
}
