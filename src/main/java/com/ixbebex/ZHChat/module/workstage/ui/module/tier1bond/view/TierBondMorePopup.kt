/*
 * Small popup offering change, delete and stop actions. The three rows are found and wired at
 * construction, and each forwards to listener. Because listener is read at tap time, it can be set
 * after the popup is built, and a tap does nothing while it is null. showBelow opens the popup as
 * a drop-down from an anchor view.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.commonview.BasePopupWindow
import com.ixbebex.ZHChat.utils.ScreenAdapter

class TierBondMorePopup(context: Context) : BasePopupWindow(context) {

    private val context: Context
    var listener: MoreActionListener? = null
    lateinit var changeView: View
    lateinit var deleteView: View
    lateinit var stopView: View

    init {
        this.context = context
        val moreView = View.inflate(context, R.layout.tier_bond_detail_more_pop, null)
        contentView = moreView
        setBackgroundDrawable(ColorDrawable(0))
        changeView = moreView.findViewById(R.id.ll_change)
        deleteView = moreView.findViewById(R.id.ll_delete)
        stopView = moreView.findViewById(R.id.ll_stop)
        bindActions()
    }

    fun bindActions() {
        changeView.setOnClickListener(View.OnClickListener {
            listener?.onChange()
        })
        deleteView.setOnClickListener(View.OnClickListener {
            listener?.onDelete()
        })

        stopView.setOnClickListener(View.OnClickListener {
            listener?.onStop()
        })
    }

    /**
     * The x offset adds the anchor's x to its right edge, both in parent coordinates. For left 20
     * and width 100, x is 20 and right is 120, so the popup shifts 140px right and 5dp down.
     */
    fun showBelow(parentView: View) {
        // 计算弹窗位置
        val x = parentView.x

        val width = parentView.right

        val yPos = ScreenAdapter.dpToPxWithContext(context, 5f)

        val xPos = (x + width).toInt()
        showAsDropDown(parentView, xPos, yPos, 5)
    }

    interface MoreActionListener {
        fun onDelete()
        fun onChange()
        fun onStop()
    }
}
