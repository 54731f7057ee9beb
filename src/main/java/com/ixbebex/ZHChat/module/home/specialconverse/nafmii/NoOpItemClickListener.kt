/*
 * Item click listener with an empty body, set on InvestorMeetingAdapter so that tapping a meeting
 * row does nothing.
 */
package com.ixbebex.ZHChat.module.home.specialconverse.nafmii

import android.view.View
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder

internal object NoOpItemClickListener : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>?,
        view: View?,
        position: Int
    ) {
    }
}
