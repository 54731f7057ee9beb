/*
 * Binds each DueBanksOrgs item to one row showing the organisation name and its rate. The row
 * background is striped by position, and the rate's text color is chosen from prcChngF.
 * Long-pressing the name shows a tip when that name is cut off.
 */
package com.ixbebex.ZHChat.module.workstage.ui.bond.list

import android.graphics.Color
import android.view.View
import android.widget.TextView

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.DueBanksOrgs
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote2.BondQuoteSelector

class DueBanksAdapter2(list: MutableList<DueBanksOrgs>?, private var evenRowColor: Int, private var oddRowColor: Int) : BaseQuickAdapter<DueBanksOrgs?, BaseViewHolder>(R.layout.item_due_banks_prd_list_layout, list) {

    override fun convert(holder: BaseViewHolder, orgs: DueBanksOrgs?) {
        holder.setText(R.id.due_banks_org, orgs?.orgName)
        holder.setText(R.id.due_banks_prd, orgs?.rate)
        // Stripes by the parity of the position that getItemPosition returns: positions 0 and 2
        // take evenRowColor, and 1 and 3 take oddRowColor.
        if (getItemPosition(orgs) % 2 == 0) {
            holder.setBackgroundColor(R.id.due_banks_item, evenRowColor)
        } else {
            holder.setBackgroundColor(R.id.due_banks_item, oddRowColor)
        }
        // prcChngF "2" and "1" each get their own color; null or any other value falls to the
        // third color.
        when (orgs?.prcChngF) {
            "2" -> holder.setTextColor(R.id.due_banks_prd, Color.parseColor("#259536"))
            "1" -> holder.setTextColor(R.id.due_banks_prd, Color.parseColor("#F24951"))
            else -> holder.setTextColor(R.id.due_banks_prd, Color.parseColor("#58697C"))
        }
        // The listener is set again on every convert, so a recycled view always reads its current
        // holder; returning true consumes the long press.
        holder.getView<View>(R.id.due_banks_org)?.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                BondQuoteSelector.showRemarkTipIfEllipsized(holder.getView<TextView>(R.id.due_banks_org))
                return true
            }

        })
    }
}
