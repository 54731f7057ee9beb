/*
 * Binds the depth graph setting fragment's views and gives five clickable views a debounced
 * listener that calls the fragment's onClickView. The constructor keeps each clickable view in a
 * private field so that unbind can later detach the listener from that same view. unbind nulls the
 * fragment's view fields, removes every listener it set and then drops the target, so a second
 * unbind throws.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class DepthGraphSettingFragmentBinder<T extends DepthGraphSettingFragment> implements Unbinder {
  protected T target;

  /**
   * These five fields are set in the constructor and cleared in unbind. Each one holds the exact
   * view that was given a click listener.
   */
  private View tab1View;

  private View tab2View;

  private View candleView;

  private View lineView;

  private View leftPaneView;

  public DepthGraphSettingFragmentBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener. The view is found once and cast to
    // TextView for mTab1Tv, and the same reference is kept to detach the listener later.
    view = finder.findRequiredView(source, R.id.tv_tab1, "field 'mTab1Tv' and method 'onClickView'");
    target.mTab1Tv = finder.castView(view, R.id.tv_tab1, "field 'mTab1Tv'", TextView.class);
    tab1View = view;
    // doClick receives the clicked view, so onClickView can tell the five sources apart by the
    // view it is given. All five share this one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_tab2, "field 'mTab2Tv' and method 'onClickView'");
    target.mTab2Tv = finder.castView(view, R.id.tv_tab2, "field 'mTab2Tv'", TextView.class);
    tab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    target.mainGraphRl = finder.findRequiredView(source, R.id.graph_setting_main_graph_rl, "field 'mainGraphRl'");
    view = finder.findRequiredView(source, R.id.graph_setting_Candlestick, "field 'mCandleView' and method 'onClickView'");
    target.mCandleView = finder.castView(view, R.id.graph_setting_Candlestick, "field 'mCandleView'", TextView.class);
    candleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.graph_setting_line, "field 'mLineView' and method 'onClickView'");
    target.mLineView = finder.castView(view, R.id.graph_setting_line, "field 'mLineView'", TextView.class);
    lineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recycler_content, "field 'mRecyclerView'", RecyclerView.class);
    target.mHistoryRecyclerView = finder.findRequiredViewAsType(source, R.id.recycler_content1, "field 'mHistoryRecyclerView'", RecyclerView.class);
    target.mContentTopTv = finder.findRequiredViewAsType(source, R.id.recycler_content_tip, "field 'mContentTopTv'", TextView.class);
    target.mTitleTv = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTitleTv'", TextView.class);
    target.rlCustomTitleBar = finder.findRequiredView(source, R.id.rl_custom_title_bar, "field 'rlCustomTitleBar'");
    // leftPane is looked up only for its click handler and no fragment field is set, so
    // leftPaneView is the only reference unbind can use to remove this listener.
    view = finder.findRequiredView(source, R.id.leftPane, "method 'onClickView'");
    leftPaneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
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

    // Each anonymous listener holds the fragment. Removing the listeners stops a click after
    // unbind from still reaching onClickView.
    tab1View.setOnClickListener(null);
    tab1View = null;
    tab2View.setOnClickListener(null);
    tab2View = null;
    candleView.setOnClickListener(null);
    candleView = null;
    lineView.setOnClickListener(null);
    lineView = null;
    leftPaneView.setOnClickListener(null);
    leftPaneView = null;

    this.target = null;
  }
}
