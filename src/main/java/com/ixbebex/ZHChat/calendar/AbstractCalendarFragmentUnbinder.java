/*
 * Binds and releases the view pager of an AbstractCalendarFragment: the constructor looks up
 * R.id.viewpager in source and stores it in target.viewPager, and unbind clears that field and the
 * target, throwing if called twice.
 */
package com.ixbebex.ZHChat.calendar;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class AbstractCalendarFragmentUnbinder<T extends AbstractCalendarFragment> implements Unbinder {
  protected T target;

  public AbstractCalendarFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.viewPager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.viewPager = null;

    this.target = null;
  }
}
