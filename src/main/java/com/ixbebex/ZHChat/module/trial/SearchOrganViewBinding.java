/*
 * Binds the organisation search screen's search field, result list, refresh layout, empty-state
 * view and bottom item to the activity, and sends clicks on the cancel view to onClickView. The
 * ids come from two different R classes, so each lookup must use the class that declares its id.
 * unbind clears the five fields, detaches the cancel listener and drops target; calling it again
 * throws.
 */
package com.ixbebex.ZHChat.module.trial;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.bertsir.zbar.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchOrganViewBinding<T extends SearchOrganActivity> implements Unbinder {
  protected T target;

  private View viewCancel;

  /**
   * Every lookup is required, so a layout missing any of these ids, or holding the wrong view
   * type, fails during construction.
   */
  public SearchOrganViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mSearchCEd = finder.findRequiredViewAsType(source, R.id.search_bar, "field 'mSearchCEd'", EditText.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.rv_main, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.activity_tchat_message_swip, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.emptyView = finder.findRequiredView(source, cn.com.chinamoney.ideal.rmb.R.id.tv_empty_view, "field 'emptyView'");
    target.ll_bottom_item = finder.findRequiredView(source, cn.com.chinamoney.ideal.rmb.R.id.ll_bottom_item, "field 'll_bottom_item'");
    view = finder.findRequiredView(source, cn.com.chinamoney.ideal.rmb.R.id.tv_cancel, "method 'onClickView'");
    // Only the cancel view is kept privately, because it has no field on target and unbind still
    // needs it to remove the listener.
    viewCancel = view;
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
    // A second unbind fails here, because target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSearchCEd = null;
    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;
    target.emptyView = null;
    target.ll_bottom_item = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;

    this.target = null;
  }
}
