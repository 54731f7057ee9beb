/*
 * Lets the user reorder the broker grid by dragging. ItemTouchHelper asks getMovementFlags which
 * gestures are allowed, then calls onMove each time the dragged cell passes over another. onMove
 * reorders the adapter's backing list in place and then announces the move. Swiping is switched
 * off, so only dragging changes the order.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.view;

import android.graphics.Canvas;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.WHFragment;

import java.util.Collections;

public class BrokerDragCallback extends ItemTouchHelper.Callback {
    //adapter实例
    private final WHFragment.BrokerGridAdapter adapter;

    public BrokerDragCallback(WHFragment.BrokerGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        //支持的拖动方向：上、下、左、右四个方向都可拖动，不支持侧滑
        return ItemTouchHelper.Callback.makeMovementFlags(15, 0);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();//得到拖动ViewHolder的position
        int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position
        // Adjacent swaps shift every item between the two positions by one. For example, moving
        // from 1 to 4 swaps (1,2), (2,3) and (3,4), which leaves the dragged item at 4 and the old
        // items 2..4 at 1..3.
        if (fromPosition < toPosition) {
            //分别把中间所有的item的位置重新交换
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(adapter.getData(), i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(adapter.getData(), i, i - 1);
            }
        }
        // One move notification matches the net effect of the swaps, and returning true tells
        // ItemTouchHelper the move was applied.
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

    }


    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        Log.d("TAG", "clearView: position" + viewHolder.getLayoutPosition());

    }


}
