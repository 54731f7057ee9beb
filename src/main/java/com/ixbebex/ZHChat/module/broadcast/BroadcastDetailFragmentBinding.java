/*
 * Binds a BroadcastDetailFragment's preview image, recycler view, detail parent and
 * invalid-broadcast view from the given source, and clears all four when unbound. The fragment's
 * loadBroadcast checks mParentView and mBroadInvalidParent for null because this unbind resets
 * them.
 */
package com.ixbebex.ZHChat.module.broadcast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class BroadcastDetailFragmentBinding<T extends BroadcastDetailFragment> implements Unbinder {
  protected T target;

  public BroadcastDetailFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Plain View lookups like this one do no type check. Only the recycler view is looked up with
    // a required class.
    target.previewImg = finder.findRequiredView(source, R.id.preview_img, "field 'previewImg'");
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.broadcast_detail_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mParentView = finder.findRequiredView(source, R.id.broadcast_detail_parent, "field 'mParentView'");
    target.mBroadInvalidParent = finder.findRequiredView(source, R.id.broad_invalid_parent, "field 'mBroadInvalidParent'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws here, because the target reference was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.previewImg = null;
    target.mRecyclerView = null;
    target.mParentView = null;
    target.mBroadInvalidParent = null;

    this.target = null;
  }
}
