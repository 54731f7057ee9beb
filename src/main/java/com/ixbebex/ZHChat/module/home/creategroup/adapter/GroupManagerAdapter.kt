/*
 * Binds rows of a group management list. Each row shows its name and a divider. Fixed rows are
 * greyed out and all their controls are disabled. Other rows get dark and red text, click
 * listeners on the title, the operate label and both sort arrows, and sort arrows enabled by the
 * subclass's canMoveUp and canMoveDown.
 */
package com.ixbebex.ZHChat.module.home.creategroup.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder

import java.io.Serializable

abstract class GroupManagerAdapter: BaseQuickAdapter<GroupManagerAdapter.IData, BaseViewHolder>(R.layout.item_group_manager_layout) {
    override fun convert(holder: BaseViewHolder, item: IData) {
        holder.setText(R.id.tv_group_title,item.name())
        // The divider is hidden only on the last row: with 4 items, position 3 hides it and
        // positions 0 to 2 show it.
        holder.setVisible(R.id.divider_line,holder.adapterPosition != data.size-1)
        // Both branches set every enabled flag and text color, because a recycled holder keeps the
        // state from the row it last showed. Click listeners are registered only for non-fixed
        // rows.
        if (isFixedItem(holder.adapterPosition)){
            holder.getView<TextView>(R.id.tv_group_title).setTextColor(Color.parseColor("#9e9e9e"))
            holder.getView<TextView>(R.id.tv_group_operate).setTextColor(Color.parseColor("#9e9e9e"))
            holder.getView<View>(R.id.tv_group_title).isEnabled = false
            holder.getView<View>(R.id.tv_group_operate).isEnabled = false
            holder.getView<View>(R.id.iv_sort_up).isEnabled = false
            holder.getView<View>(R.id.iv_sort_down).isEnabled = false
        }else{
            holder.getView<View>(R.id.tv_group_title).isEnabled = true
            holder.getView<View>(R.id.tv_group_operate).isEnabled = true
            holder.getView<TextView>(R.id.tv_group_title).setTextColor(Color.parseColor("#212121"))
            holder.getView<TextView>(R.id.tv_group_operate).setTextColor(Color.parseColor("#DD3C36"))
            holder.addOnClickListener(R.id.iv_sort_up)
            holder.addOnClickListener(R.id.iv_sort_down)
            holder.addOnClickListener(R.id.tv_group_title)
            holder.addOnClickListener(R.id.tv_group_operate)
            // The arrows are enabled only where the subclass allows a move.
            holder.getView<View>(R.id.iv_sort_up).isEnabled = canMoveUp(holder.adapterPosition)
            holder.getView<View>(R.id.iv_sort_down).isEnabled = canMoveDown(holder.adapterPosition)
        }

    }

    interface IData: Serializable {
        fun name():String?
        fun sort():String?
        fun id():String?
        fun type():String
    }

    /**
     * Each check receives the holder's adapter position.
     */
    abstract fun isFixedItem(position:Int):Boolean
    abstract fun canMoveUp(position:Int):Boolean
    abstract fun canMoveDown(position:Int):Boolean
}
