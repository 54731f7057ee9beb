/*
 * Reorders the items of a RecyclerView adapter's data list while the user drags them with
 * ItemTouchHelper. Dragging is allowed in all four directions and swiping is off. Each onMove
 * shifts the dragged item to the target slot, notifies the adapter and the listener, and marks the
 * gesture as moved. When the drag ends, clearView tells the listener whether anything moved and
 * then resets the flag for the next gesture.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.view

import android.graphics.Canvas
import android.util.Log
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import java.util.Collections

/**
 * 债券市场拖动排序回调类
 */
class BondMarketDragCallback(private val adapter: BaseQuickAdapter<*, *>?, private val dragListener: BondMarketDragTabView.DragTabListener?): ItemTouchHelper.Callback() {
    /**
     * Set by any onMove that reorders data. It is read and reset in clearView, so each drag
     * gesture reports once.
     */
    private var moved = false
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // The drag flags cover all four directions, which suits grid layouts. The swipe flags are
        // 0, so ItemTouchHelper never swipes.
        return makeMovementFlags(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
            0
        )
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val fromPosition = viewHolder.adapterPosition
        val toPosition = target.adapterPosition
        if (adapter != null) {
            // Adjacent swaps move the dragged item to the target and shift the items between them
            // by one slot, instead of exchanging only the two ends. For example, from 1 to 3 runs
            // swap(1,2) then swap(2,3), so [a,b,c,d] becomes [a,c,d,b].
            if (fromPosition < toPosition) {
                for (i in fromPosition until toPosition) {
                    Collections.swap(adapter!!.data, i, i + 1)
                }
            } else {
                for (i in fromPosition downTo toPosition + 1) {
                    Collections.swap(adapter!!.data, i, i - 1)
                }
            }
            // A single move notification matches the one-item shift done on the data above.
            adapter!!.notifyItemMoved(fromPosition, toPosition)
            dragListener?.onTabMove(fromPosition, toPosition)
            moved = true
        }
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun onChildDraw(canvas: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        Log.d("TAG", "clearView: position" + viewHolder.layoutPosition)
        // Runs when the drag and its settle animation finish. The listener gets true only if at
        // least one onMove reordered data in this gesture.
        dragListener?.onDragStateChanged(moved)
        moved = false
    }
}
