/*
 * Horizontal row of dot indicators built on RecyclerView, where each Boolean item draws one dot
 * that is selected when the item is true. Every constructor runs initView, so the layout manager
 * and adapter are always set.
 */
package com.ixbebex.ZHChat.module.home.expression;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.common.BaseRecycleAdapter;

public class DotsLine extends RecyclerView {
    public DotsLine(Context context) {
        super(context);
        initView( context );
    }



    void initView(Context context) {

        setLayoutManager( new LinearLayoutManager( context ,LinearLayoutManager.HORIZONTAL, false) );
        // The adapter starts with no data, so the row stays empty until items are supplied
        // elsewhere, and taps on a dot do nothing.
        BaseRecycleAdapter<Boolean> adapter = new BaseRecycleAdapter<Boolean>( context ,null, R.layout.item_dot ,false ) {

            @Override
            protected void initData(MyViewHolder holder, int position, Boolean item) {
                holder.setBackgroundResource( R.id.dot ,R.drawable.circle_dot_selector );
                View view = holder.getView( R.id.dot );
                // Selection switches the selector drawable's state, so a true item shows the
                // selected look.
                view.setSelected(item);
            }

            @Override
            protected void setPositionClick(int position, Boolean item) {

            }
        };


        setAdapter( adapter );
    }

    public DotsLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView( context );
    }

    public DotsLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView( context );
    }
}
