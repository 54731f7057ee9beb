/*
 * Toggles one stranger in or out of the adapter's selection when a row child is clicked, then
 * updates the select-all check box. The selection is keyed by account, so the click adds the
 * stranger when its account is absent and removes it when present.
 */
package com.ixbebex.ZHChat.module.home.creategroup

import android.view.View
import android.widget.CheckBox

import com.ixbebex.ZHChat.model.creategroup.Stranger
import com.ixbebex.ZHChat.module.home.creategroup.adapter.StrangerSelectAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder

/**
 * 选中陌生人的点击
 */
class SelectStrangerClickListener(private val selectionAdapter: StrangerSelectAdapter,
                                  private val strangers:List<*>,
                                  private val checkAll:CheckBox) : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
        // Reads the row from selectionAdapter.data, not the adapter argument, and throws if that
        // item is not a Stranger.
        if (selectionAdapter.selectedStrangers.containsKey((selectionAdapter.data[position] as Stranger).account)) {
            selectionAdapter.removeSelected((selectionAdapter.data[position] as Stranger).account)
        } else {
            selectionAdapter.addSelected(selectionAdapter.data[position] as Stranger)
        }
        // For example, with 3 strangers and 3 selected the box is checked, and deselecting one
        // leaves 2 < 3, which unchecks it.
        checkAll.isChecked = selectionAdapter.selectedStrangers.size >= strangers.size
    }
}
