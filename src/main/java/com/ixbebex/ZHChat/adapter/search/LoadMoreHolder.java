/*
 * Holds a load-more row and keeps its description text view so the adapter using it can set the
 * text.
 */
package com.ixbebex.ZHChat.adapter.search;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

public class LoadMoreHolder extends RecyclerView.ViewHolder {

    public TextView descView;

    public LoadMoreHolder(View itemView) {
        super(itemView);
        LinearLayout loadLayout = (LinearLayout) itemView.findViewById(R.id.ll_load_more);
        descView = (TextView) itemView.findViewById(R.id.iv_load_desc);
    }
}
