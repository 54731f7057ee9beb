/*
 * A RecyclerView that switches visibility between itself and an external empty view based on the
 * adapter's item count. An observer on the current adapter recomputes this on change, insert and
 * remove notifications, and setAdapter and setEmptyView recompute it as well. Range-changed and
 * move notifications are not overridden, so they leave the visibility as it is.
 */
package com.ixbebex.ZHChat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.ZHChat.utils.Logger;

public class EmptyRecyclerView extends RecyclerView {
    private View emptyView;

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The observer is registered only on the adapter currently set.
     */
    private final AdapterDataObserver adapterObserver = new AdapterDataObserver() {

        @Override
        public void onChanged() {
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            Logger.info("EmptyRecyclerView", "onItemRangeInserted"+itemCount);
            updateEmptyState();

        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyState();

        }
    };

    private void updateEmptyState() {
        // Does nothing until both an empty view and an adapter are present, so the two setters can
        // be called in either order.
        if (emptyView != null && getAdapter() != null) {
            final boolean isEmpty = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        final Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            // Unregistering stops a replaced adapter from still changing this view's visibility.
            oldAdapter.unregisterAdapterDataObserver(adapterObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterObserver);
        }
        updateEmptyState();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyState();
    }
}
