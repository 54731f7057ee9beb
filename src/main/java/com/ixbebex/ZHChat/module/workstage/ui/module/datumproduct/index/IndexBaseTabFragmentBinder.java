/*
 * Implements Butterknife's Unbinder for IndexBaseTabFragment and its subclasses. The constructor
 * looks up, by id in source, the list, the refresh layout, the content and empty views and the
 * header frame, and stores them in the fragment's fields. unbind sets those same fields to null.
 * findRequired lookups throw when a view is missing, and a second unbind throws because target is
 * already null.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.index;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class IndexBaseTabFragmentBinder<T extends IndexBaseTabFragment> implements Unbinder {
  protected T target;

  public IndexBaseTabFragmentBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recycleView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = finder.findRequiredViewAsType(source, R.id.smart_refresh, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mContentView = finder.findRequiredView(source, R.id.content_container, "field 'mContentView'");
    target.mEmptyView = finder.findRequiredView(source, R.id.datum_nodata, "field 'mEmptyView'");
    target.flHeader = finder.findRequiredViewAsType(source, R.id.fl_header, "field 'flHeader'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;
    target.mContentView = null;
    target.mEmptyView = null;
    target.flHeader = null;

    this.target = null;
  }
}
