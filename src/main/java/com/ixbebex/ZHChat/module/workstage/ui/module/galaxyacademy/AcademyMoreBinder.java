/*
 * Binds the tab layout and view pager of AcademyMoreFragment and releases them on unbind. Both ids
 * must exist in the source with matching types. unbind() nulls both fields and then the target, so
 * it works once and throws if called again.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.android.material.tabs.TabLayout;
import com.ixbebex.ZHChat.commonview.MyViewPager;

public class AcademyMoreBinder<T extends AcademyMoreFragment> implements Unbinder {
  protected T target;

  public AcademyMoreBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mViewPager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", MyViewPager.class);
    target.mTabLayout = finder.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mViewPager = null;
    target.mTabLayout = null;

    this.target = null;
  }
}
