/*
 * Wraps a Runnable as a BaseQuickAdapter item click listener.
 */
package com.ixbebex.ZHChat.module.home.groupinfo

import android.view.View

import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder

/**
 * 带Runnalbe的Item点击监听器
 */
internal class RunnableItemClickListener(private val runnable: Runnable) : BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
        // Adapter, view and position are ignored, so a click on any item runs the same action.
        this.runnable.run()
    }
}
