/*
 * Binds the views of a DepthGraphSettingDarkFragment and routes clicks on the two tabs, the candle
 * and line options and the left pane to its onClickView. Each clickable view is also kept in a
 * private field of this binder, so unbind can remove its listener before dropping the references.
 * The constructor must run before the fragment reads its fields, and unbind may run only once.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class DepthGraphSettingDarkFragment_ViewBinding<T extends DepthGraphSettingDarkFragment> implements Unbinder {
    protected T target;
    /**
     * These five views carry listeners that capture the fragment. They are held here only so
     * unbind can detach those listeners; leftPaneView has no matching fragment field.
     */
    private View tab1View;
    private View tab2View;
    private View candleView;
    private View lineView;
    private View leftPaneView;

    /**
     * t is final because each anonymous listener captures it and passes the clicked view to
     * onClickView, which tells the sources apart by view id.
     */
    public DepthGraphSettingDarkFragment_ViewBinding(final T t, Finder finder, Object obj) {
        this.target = t;
        // The description names both the field and the click method, so a missing view is reported
        // against both. castView then fails if the found view is not a TextView.
        View findRequiredView = finder.findRequiredView(obj, R.id.tv_tab1, "field 'mTab1Tv' and method 'onClickView'");
        t.mTab1Tv = finder.castView(findRequiredView, R.id.tv_tab1, "field 'mTab1Tv'", TextView.class);
        this.tab1View = findRequiredView;
        // DebouncingOnClickListener filters rapid repeated taps before doClick forwards the view.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                t.onClickView(view);
            }
        });
        View findRequiredView2 = finder.findRequiredView(obj, R.id.tv_tab2, "field 'mTab2Tv' and method 'onClickView'");
        t.mTab2Tv = finder.castView(findRequiredView2, R.id.tv_tab2, "field 'mTab2Tv'", TextView.class);
        this.tab2View = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                t.onClickView(view);
            }
        });
        // mainGraphRl and rlCustomTitleBar get no listener, so they need no binder field.
        t.mainGraphRl = finder.findRequiredView(obj, R.id.graph_setting_main_graph_rl, "field 'mainGraphRl'");
        View findRequiredView3 = finder.findRequiredView(obj, R.id.graph_setting_Candlestick, "field 'mCandleView' and method 'onClickView'");
        t.mCandleView = finder.castView(findRequiredView3, R.id.graph_setting_Candlestick, "field 'mCandleView'", TextView.class);
        this.candleView = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                t.onClickView(view);
            }
        });
        View findRequiredView4 = finder.findRequiredView(obj, R.id.graph_setting_line, "field 'mLineView' and method 'onClickView'");
        t.mLineView = finder.castView(findRequiredView4, R.id.graph_setting_line, "field 'mLineView'", TextView.class);
        this.lineView = findRequiredView4;
        findRequiredView4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                t.onClickView(view);
            }
        });
        t.mRecyclerView = finder.findRequiredViewAsType(obj, R.id.recycler_content, "field 'mRecyclerView'", RecyclerView.class);
        t.mHistoryRecyclerView = finder.findRequiredViewAsType(obj, R.id.recycler_content1, "field 'mHistoryRecyclerView'", RecyclerView.class);
        t.mContentTopTv = finder.findRequiredViewAsType(obj, R.id.recycler_content_tip, "field 'mContentTopTv'", TextView.class);
        t.mTitleTv = finder.findRequiredViewAsType(obj, R.id.tvTitle, "field 'mTitleTv'", TextView.class);
        t.rlCustomTitleBar = finder.findRequiredView(obj, R.id.rl_custom_title_bar, "field 'rlCustomTitleBar'");
        // The left pane is looked up only to attach a click handler; no fragment field receives
        // it.
        View findRequiredView5 = finder.findRequiredView(obj, R.id.leftPane, "method 'onClickView'");
        this.leftPaneView = findRequiredView5;
        findRequiredView5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                t.onClickView(view);
            }
        });
    }

    @Override
    public void unbind() {
        T t = this.target;
        // target doubles as the bound flag. It is cleared last, so a repeated unbind throws here
        // instead of dereferencing null view fields.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mTab1Tv = null;
        t.mTab2Tv = null;
        t.mainGraphRl = null;
        t.mCandleView = null;
        t.mLineView = null;
        t.mRecyclerView = null;
        t.mHistoryRecyclerView = null;
        t.mContentTopTv = null;
        t.mTitleTv = null;
        t.rlCustomTitleBar = null;
        // Each listener is removed before its view reference is dropped. Clearing the field first
        // would make setOnClickListener throw on null and leave the view holding a listener that
        // captures the fragment.
        this.tab1View.setOnClickListener(null);
        this.tab1View = null;
        this.tab2View.setOnClickListener(null);
        this.tab2View = null;
        this.candleView.setOnClickListener(null);
        this.candleView = null;
        this.lineView.setOnClickListener(null);
        this.lineView = null;
        this.leftPaneView.setOnClickListener(null);
        this.leftPaneView = null;
        this.target = null;
    }
}
