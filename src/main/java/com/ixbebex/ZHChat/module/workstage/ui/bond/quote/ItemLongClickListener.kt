/*
 * Handles long presses on row children. When the pressed view is the price or volume TextView, it
 * asks BondQuoteSelector to show a remark if that text is ellipsized.
 */
package com.ixbebex.ZHChat.module.workstage.ui.bond.quote

import android.view.View
import android.widget.TextView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote2.BondQuoteSelector

internal object ItemLongClickListener : BaseQuickAdapter.OnItemChildLongClickListener {
    override fun onItemChildLongClick(adapter: BaseQuickAdapter<Any, BaseViewHolder?>, view: View, position: Int): Boolean {
        if ((view.id == R.id.market_detail_deal_price
                    || view.id == R.id.market_detail_deal_vol)
            && view is TextView) {
            BondQuoteSelector.showRemarkIfEllipsized(view)
        }
        // Returns true for every child, so long presses on other registered views are consumed
        // too.
        return true
    }
}
