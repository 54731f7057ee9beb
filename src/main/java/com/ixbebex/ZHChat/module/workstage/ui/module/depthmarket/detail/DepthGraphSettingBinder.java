/*
 * Binds the graph-setting fragment's tabs, chart-type options, lists and title bar into the
 * target's fields. It also wires five clickable views to the target's single onClickView. unbind
 * reverses both steps: it nulls the fields, then detaches every listener it attached. The
 * constructor must run before unbind, and unbind may run only once.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class DepthGraphSettingBinder<T extends DepthGraphSettingFragment> implements Unbinder {
    protected T target;

    /**
     * The binder keeps each clickable view itself, because unbind needs these references to remove
     * listeners after the target's fields are nulled.
     */
    private View viewTab1;

    private View viewTab2;

    private View viewCandlestick;

    private View viewLine;

    private View viewLeftPane;

    public DepthGraphSettingBinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // The description names both the field and the click method, so a missing tv_tab1 is
        // reported against both.
        view = finder.findRequiredView(source, R.id.tv_tab1, "field 'mTab1Tv' and method 'onClickView'");
        target.mTab1Tv = finder.castView(view, R.id.tv_tab1, "field 'mTab1Tv'", TextView.class);
        viewTab1 = view;
        // Butter Knife's debouncing listener filters rapid repeat clicks. Every listener here
        // forwards to the same target.onClickView, so that method must tell the sources apart by
        // the id of v.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_tab2, "field 'mTab2Tv' and method 'onClickView'");
        target.mTab2Tv = finder.castView(view, R.id.tv_tab2, "field 'mTab2Tv'", TextView.class);
        viewTab2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // mainGraphRl is bound untyped, so it is only usable as a View unless the fragment casts
        // it.
        target.mainGraphRl = finder.findRequiredView(source, R.id.graph_setting_main_graph_rl, "field 'mainGraphRl'");
        view = finder.findRequiredView(source, R.id.graph_setting_Candlestick, "field 'mCandleView' and method 'onClickView'");
        target.mCandleView = finder.castView(view, R.id.graph_setting_Candlestick, "field 'mCandleView'", TextView.class);
        viewCandlestick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = finder.findRequiredView(source, R.id.graph_setting_line, "field 'mLineView' and method 'onClickView'");
        target.mLineView = finder.castView(view, R.id.graph_setting_line, "field 'mLineView'", TextView.class);
        viewLine = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recycler_content, "field 'mRecyclerView'", RecyclerView.class);
        target.mHistoryRecyclerView = finder.findRequiredViewAsType(source, R.id.recycler_content1, "field 'mHistoryRecyclerView'", RecyclerView.class);
        target.mContentTopTv = finder.findRequiredViewAsType(source, R.id.recycler_content_tip, "field 'mContentTopTv'", TextView.class);
        target.mTitleTv = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTitleTv'", TextView.class);
        target.rlCustomTitleBar = finder.findRequiredView(source, R.id.rl_custom_title_bar, "field 'rlCustomTitleBar'");
        // leftPane only gets a click handler and is not stored on the target. It is still kept in
        // viewLeftPane so unbind can detach its listener.
        view = finder.findRequiredView(source, R.id.leftPane, "method 'onClickView'");
        viewLeftPane = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTab1Tv = null;
        target.mTab2Tv = null;
        target.mainGraphRl = null;
        target.mCandleView = null;
        target.mLineView = null;
        target.mRecyclerView = null;
        target.mHistoryRecyclerView = null;
        target.mContentTopTv = null;
        target.mTitleTv = null;
        target.rlCustomTitleBar = null;

        // The anonymous listeners capture target. Clearing them means the views no longer hold the
        // fragment after unbinding.
        viewTab1.setOnClickListener(null);
        viewTab1 = null;
        viewTab2.setOnClickListener(null);
        viewTab2 = null;
        viewCandlestick.setOnClickListener(null);
        viewCandlestick = null;
        viewLine.setOnClickListener(null);
        viewLine = null;
        viewLeftPane.setOnClickListener(null);
        viewLeftPane = null;

        // Clearing target last makes any later unbind call fail the null check above.
        this.target = null;
    }
}
