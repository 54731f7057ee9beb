/*
 * Drives drag-to-reorder for a label list. ItemTouchHelper asks getMovementFlags which directions
 * are allowed, then calls onMove at each step of a drag, where the adapter's data list is shifted
 * by adjacent swaps and the adapter is told of the move. A target row whose labelType is "1"
 * blocks the step. Swiping is turned off, so onSwiped has nothing to do.
 */
package com.ixbebex.ZHChat.module.label

import android.graphics.Canvas
import android.util.Log
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.ixbebex.ZHChat.model.UserLabelInfo
import com.ixbebex.ZHChat.module.workstage.recycler.CommonQuickAdapter
import java.util.Collections

class ItemMoveCallback(private val adapter: CommonQuickAdapter<UserLabelInfo?>?) : ItemTouchHelper.Callback() {
    /**
     * Left empty because getMovementFlags passes 0 as the swipe flags, so no swipe gesture can
     * start.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // 允许上下左右拖动，不允许侧滑
        return ItemTouchHelper.Callback.makeMovementFlags(
                ItemTouchHelper.UP or ItemTouchHelper.DOWN
                        or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        Log.d("TAG", "clearView: position" + viewHolder.layoutPosition)
    }

    /**
     * The data list is reordered before notifyItemMoved so that rows rebound after the move read
     * the new order.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val fromPosition = viewHolder.adapterPosition
        val toPosition = target.adapterPosition

        // 目标位置的标签类型为 "1" 时不移动
        val targetItem = adapter?.getItem(toPosition)
        // The row stays where it is, so false is returned.
        if (targetItem?.labelType == "1") {
            return false
        }

        // 更新数据集中对应位置的数据顺序
        if (fromPosition < toPosition) {
            // Adjacent swaps carry the dragged item forward and shift the items in between back by
            // one. For example, from 1 to 3: swap(1,2) then swap(2,3) leaves the item at 3, and
            // the old items at 2 and 3 end up at 1 and 2.
            for (i in fromPosition until toPosition) {
                adapter?.let { Collections.swap(it.data, i, i + 1) }
            }
        } else {
            // Moving upward mirrors this. From 3 to 1, swap(3,2) then swap(2,1) puts the item at
            // 1.
            for (i in fromPosition downTo toPosition + 1) {
                adapter?.let { Collections.swap(it.data, i, i - 1) }
            }
        }

        // 通知适配器进行相应的数据更新操作
        adapter?.notifyItemMoved(fromPosition, toPosition)
        // Returning true lets ItemTouchHelper treat the dragged row as now sitting at toPosition
        // for the next step.
        return true
    }
}
