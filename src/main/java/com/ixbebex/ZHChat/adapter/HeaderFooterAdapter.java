/*
 * Wraps a BaseRecyclerAdapter and shows fixed header views before its rows and footer views after
 * them as one list. Positions run headers first, then inner items, then footers. Header and footer
 * views get their own view types and are shown as they are, while inner positions are shifted by
 * the header count and handed to the inner adapter.
 */
package com.ixbebex.ZHChat.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.ZHChat.adapter.search.PlaceholderHolder;

import androidx.collection.SparseArrayCompat;

/**
 * 为内部Adapter添加头部和尾部View
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private BaseRecyclerAdapter innerAdapter;
    private SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
    private SparseArrayCompat<View> footerViews = new SparseArrayCompat<>();

    public HeaderFooterAdapter(BaseRecyclerAdapter adapter) {
        innerAdapter = adapter;
    }

    public void addFooterView(View view) {
        // Footer types start at 200000 and header types at 100000, keyed by insertion index, which
        // keeps them apart from the default type 0 used for inner rows.
        footerViews.put(footerViews.size() + 200000, view);
    }

    public void addHeaderView(View view) {
        headerViews.put(headerViews.size() + 100000, view);
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public int getInnerCount() {
        return innerAdapter.getItemCount();
    }

    public boolean isFooterPosition(int position) {
        return position >= getHeaderCount() + getInnerCount();
    }

    @Override
    public int getItemCount() {
        return getInnerCount() + getHeaderCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return headerViews.keyAt(position);
        } else if (isFooterPosition(position)) {
            // Example: 2 headers, 5 inner items and 1 footer make 8 positions; position 7 maps to
            // footer index 7 - 2 - 5 = 0, type 200000.
            return footerViews.keyAt(position - getHeaderCount() - getInnerCount());
        }
        return super.getItemViewType(position);
    }

    public boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position)) {
            return;
        }
        if (isFooterPosition(position)) {
            return;
        }
        // With 2 headers, position 3 binds inner item 1; the cast expects a holder created by the
        // inner adapter.
        innerAdapter.onBindViewHolder((CommonViewHolder) holder, position - getHeaderCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A type found among the headers or footers gets a holder around that stored view; any
        // other type is created by the inner adapter.
        if (headerViews.get(viewType) != null) {
            PlaceholderHolder placeHolder = new PlaceholderHolder(headerViews.get(viewType));
            return placeHolder;
        } else if (footerViews.get(viewType) != null) {
            PlaceholderHolder placeHolder = new PlaceholderHolder(footerViews.get(viewType));
            return placeHolder;
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }
}
