/*
 * Writes the description of the picked spinner item onto the view given at construction; that view
 * must be a TextView, or the cast fails when an item is selected.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.popup

import android.view.View
import android.widget.TextView
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.PopItemDescribable
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.SearchSpinnerPopup

/**
 * description：将选中的年份显示到被点击的视图上
 *
 */
class YearSelectListener(private val view: View) :
    SearchSpinnerPopup.OnItemSelectListener<PopItemDescribable> {
    override fun onItemSelected(position: Int, item: PopItemDescribable) {
        (view as TextView).text = item.popItemDes
    }

}
