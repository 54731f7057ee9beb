/*
 * Butter Knife binder that assigns the tab fragment's tab layout and its FrameLayout host from the
 * given source. On unbind it nulls both, so the fragment keeps no view references.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct;

import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.android.material.tabs.TabLayout;

public class DatumTabFragmentBinding<T extends DatumTabFragment> implements Unbinder {
  protected T target;

  public DatumTabFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tabLayout = finder.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.h_fragment = finder.findRequiredViewAsType(source, R.id.h_fragment, "field 'h_fragment'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabLayout = null;
    target.h_fragment = null;

    this.target = null;
  }
}
