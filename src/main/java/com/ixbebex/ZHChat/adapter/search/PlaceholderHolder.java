/*
 * Holder wrapping a given view, with no fields or binding of its own.
 */
package com.ixbebex.ZHChat.adapter.search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PlaceholderHolder extends RecyclerView.ViewHolder {

    public PlaceholderHolder(View itemView) {
        super(itemView);
    }
}
