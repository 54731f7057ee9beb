/*
 * Scrolls a ScrollView so the view paired with the clicked position sits at its top; the second
 * element of each pair is not read here.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop

import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView

import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder

//点击条目时滚动到对应分组的位置
class ItemScrollListener(
    private val list: List<Pair<ViewGroup?, *>>,
    private val scrollView: ScrollView?
) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        // position must be a valid index into list; a null view or a null scrollView makes the
        // click do nothing.
        list[position].first?.run {
            val top = this.top
            scrollView?.scrollTo(0, top)
        }
    }
}
