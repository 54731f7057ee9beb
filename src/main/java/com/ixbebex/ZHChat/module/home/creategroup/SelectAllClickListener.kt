/*
 * Handles clicks on a select-all check box by copying its checked state onto the stranger
 * selection adapter.
 */
package com.ixbebex.ZHChat.module.home.creategroup

import android.view.View
import android.widget.CheckBox

import com.ixbebex.ZHChat.module.home.creategroup.adapter.StrangerSelectAdapter

/**
 * 全选点击
 */
class SelectAllClickListener(private val selectionAdapter: StrangerSelectAdapter,
                             private val checkAll:CheckBox) : View.OnClickListener {
    override fun onClick(v: View?) {
        // If this listener is set on checkAll itself, the box has already toggled before onClick
        // runs, so isChecked holds the new state.
        if (checkAll.isChecked){
            checkAll.isChecked = true
            selectionAdapter.selectAll()
        }else{
            checkAll.isChecked = false
            selectionAdapter.clearSelected()
        }
    }
}
