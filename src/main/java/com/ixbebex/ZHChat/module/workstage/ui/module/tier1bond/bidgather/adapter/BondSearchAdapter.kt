/*
 * Lists bond search results in a layout supplied to BaseRecyclerAdapter, with each row showing two
 * bond names joined by a slash. A tap forwards the bean and its position to the base adapter's
 * click listener. A long press calls showFullRemark, which opens a bubble popup with the full name
 * only when the text was cut short.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.bidgather.adapter

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter
import com.ixbebex.ZHChat.adapter.CommonViewHolder
import com.ixbebex.ZHChat.commonview.BubbleCornerView
import com.ixbebex.ZHChat.model.tierbond.SearchBondBean
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.view.BondBrokerBubblePopup

class BondSearchAdapter(context: Context) : BaseRecyclerAdapter<SearchBondBean>(context) {
    override fun attachLayoutRes(): Int {
        return R.layout.item_bond_bookkeep_search
    }

    // shows the full text in a bubble popup only when the last line is ellipsized
    fun showFullRemark(textView: TextView) {
        // layout is null before the view is measured, so nothing is shown then; getEllipsisCount
        // on the last line is above zero only when that line was truncated.
        val layout = textView.layout
        if (layout != null && layout.getEllipsisCount(layout.lineCount - 1) > 0) {
            val bondBrokerBubblePopup: BondBrokerBubblePopup = BondBrokerBubblePopup(textView.context)
            bondBrokerBubblePopup.setAnchorView(textView)
            val contentView = bondBrokerBubblePopup.contentView
            val bubble: BubbleCornerView = contentView as BubbleCornerView
            bubble.setStrokeColor(Color.parseColor("#3897F1"))
            bubble.setShadowColor(Color.parseColor("#773897F1"))
            val remark: TextView = contentView.findViewById(R.id.market_remarks)
            remark.setBackgroundColor(Color.WHITE)
            remark.setTextColor(Color.parseColor("#2b2b2b"))
            // The popup copies the anchor's full text, not the visible ellipsized string.
            remark.setText(textView.text)
            remark.setGravity(Gravity.LEFT)
            bondBrokerBubblePopup.showAtAnchor()
        }
    }

    override fun toBindViewHolder(holder: CommonViewHolder, position: Int, bindBean: SearchBondBean?) {
        val bondName: TextView = holder.getView(R.id.bondName) as TextView
        val line: View = holder.getView(R.id.line)
        // Hides the divider under the final row only; for example, with 5 results, position 4
        // loses it.
        if (position == mData.size - 1) {
            line.setVisibility(View.GONE)
        } else {
            line.setVisibility(View.VISIBLE)
        }
        // bindBean must not be null, or the !! throws.
        bondName.setText(bindBean!!.showBondOne + "/" + bindBean.showBondTwo)
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // position is captured at bind time, so it reflects the list as it was when this
                // row was last bound.
                setOnClickListener.onItemClick(bindBean, position)
            }
        })
        holder.itemView.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                showFullRemark(bondName)
                // Returning true consumes the long press, so the click listener is not also
                // triggered.
                return true
            }
        })
    }
}
