/*
 * Binds a BroadcastDetailActivity's recycler view, detail parent view and invalid-broadcast view
 * from the given source, and clears them again on unbind.
 */
package com.ixbebex.ZHChat.module.broadcast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class BroadcastDetailActivityBinding<T extends BroadcastDetailActivity> implements Unbinder {
  protected T target;

  public BroadcastDetailActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.broadcast_detail_rv, "field 'mRecyclerView'", RecyclerView.class);
    // This uses findRequiredView without a type because the field only needs to be a plain View,
    // so no cast is checked here.
    target.mParentView = finder.findRequiredView(source, R.id.broadcast_detail_parent, "field 'mParentView'");
    target.mBroadInvalidParent = finder.findRequiredView(source, R.id.broad_invalid_parent, "field 'mBroadInvalidParent'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the line at the end of this method has already cleared
    // the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mParentView = null;
    target.mBroadInvalidParent = null;

    this.target = null;
  }
}
