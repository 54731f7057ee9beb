package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;
import com.google.android.material.tabs.TabLayout;
import com.ixbebex.ZHChat.commonview.MyViewPager;

/**
 * Binds the @BindView fields of BondPageFragment; unbind() clears them.
 */
public class BondPageFragmentBinder<T extends BondPageFragment> implements Unbinder {
  protected T target;

  public BondPageFragmentBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.tabLayout = finder.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewpager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", MyViewPager.class);
    target.tab_parent = finder.findRequiredView(source, com.ixbebex.ZHChat.R.id.tab_parent, "field 'tab_parent'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabLayout = null;
    target.viewpager = null;
    target.tab_parent = null;

    this.target = null;
  }
}
