/*
 * Looks up the fragment's grid RecyclerView in the source through the Finder, and unbind nulls it
 * again.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.moremember;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class MoreMemberFragmentUnbinder<T extends MoreMemberFragment> implements Unbinder {
  protected T target;

  public MoreMemberFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.fragment_more_member_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mRecyclerView = null;


    this.target = null;
  }
}
