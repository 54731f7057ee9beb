/*
 * Inflates the stable-head layout into this LinearLayout once, from the two-argument constructor,
 * to which the one-argument constructor delegates. It then finds the RecyclerView and gives it a
 * vertical LinearLayoutManager with fixed size. Adapters and header contents are not set here, so
 * callers must supply them through the inflated views.
 */
package com.ixbebex.ZHChat.commonview.horizantalrv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

/**
 * Des: 头部固定的列表
 */
public class StableHeadRecycleView extends LinearLayout {
    RecyclerView recyclerView;
    /**
     * Stored before initViews runs, because inflation reads it.
     */
    private Context context;

    public StableHeadRecycleView(Context context) {
        this(context, null);
    }

    private void initViews() {
        // Inflated with a null root, so the layout params are given explicitly when adding: full
        // width, height wrapping the content.
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_head_recycleview, null);
        this.addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout headContainerView = (LinearLayout) contentView.findViewById(R.id.stable_head_container);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.stable_head_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);

    }

    public StableHeadRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }
}
