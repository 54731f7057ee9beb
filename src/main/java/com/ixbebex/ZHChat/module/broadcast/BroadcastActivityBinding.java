/*
 * Binds a BroadcastActivity's refresh layout and recycler view from the given source when
 * constructed, and clears both fields when unbound.
 */
package com.ixbebex.ZHChat.module.broadcast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BroadcastActivityBinding<T extends BroadcastActivity> implements Unbinder {
  protected T target;

  public BroadcastActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.activity_broadcast_swip, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.broadcast_rv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so calling unbind a second time throws here
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRefreshLayout = null;
    target.mRecyclerView = null;

    // Dropping the reference lets the activity be collected even while this binder object is still
    // held.
    this.target = null;
  }
}
