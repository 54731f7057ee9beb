/*
 * Lists groups as targets for a move, with an optional checkbox on each row and a marker on the
 * row whose id equals the stored keyword. The setters only store state and do not refresh rows, so
 * callers must notify the adapter after changing them.
 */
package com.ixbebex.ZHChat.module.home.creategroup.adapter

import android.widget.CheckBox

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder

class MoveToGroupAdapter :
    BaseQuickAdapter<GroupManagerAdapter.IData, BaseViewHolder>(R.layout.item_move_to_group_layout) {
    private var selectMode: Boolean = false
    private var keyword: String? = null
    val selectedItems = mutableListOf<GroupManagerAdapter.IData>()
    override fun convert(holder: BaseViewHolder, item: GroupManagerAdapter.IData) {
        // The checkbox state is set only in select mode. selectedItems.contains relies on how
        // IData defines equality.
        if (selectMode) {
            holder.getView<CheckBox>(R.id.cb_select)?.apply {
                isChecked = selectedItems.contains(item)
            }

        }
        holder.setVisible(R.id.v_mark, item.id().equals(keyword))
        holder.setVisible(R.id.cb_select, selectMode)
        holder.setText(R.id.tv_group_name, item.name())
    }

    fun setSelectMode(status: Boolean) {
        selectMode = status
    }

    fun setKeyword(keyword: String?) {
        this.keyword = keyword
    }

    fun getKeyword(): String? = this.keyword
}
