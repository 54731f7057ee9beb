/*
 * Holds the text view of a sticky list header, looked up once by id from the header layout.
 */
package com.ixbebex.ZHChat.adapter.search;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

public class HeaderHolder extends RecyclerView.ViewHolder {

    public final TextView headerText;

    public HeaderHolder(final View headerView) {
        super(headerView);
        headerText = (TextView) headerView.findViewById(R.id.tv_header);
    }
}
