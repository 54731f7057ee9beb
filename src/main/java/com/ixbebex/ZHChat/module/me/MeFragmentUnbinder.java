/*
 * Binds MeFragment's required rv_me from the source view through ButterKnife's Finder and clears
 * it on unbind; a second unbind throws IllegalStateException because target is already null.
 */
package com.ixbebex.ZHChat.module.me;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class MeFragmentUnbinder<T extends MeFragment> implements Unbinder {
  protected T target;

  public MeFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.rv_me = finder.findRequiredViewAsType(source, R.id.rv_me, "field 'rv_me'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_me = null;

    this.target = null;
  }
}
