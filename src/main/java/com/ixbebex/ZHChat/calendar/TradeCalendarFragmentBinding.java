/*
 * Binds the trade calendar fragment's views. The constructor looks up each view by resource id in
 * source through Butterknife's Finder, casts it to the declared type and writes it straight into
 * the fragment's fields. unbind clears those fields again. The constructor can run only once the
 * layout holding these ids exists, and the fragment's fields must stay non-private because this
 * class assigns them directly.
 */
package com.ixbebex.ZHChat.calendar;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.android.material.tabs.TabLayout;

public class TradeCalendarFragmentBinding<T extends TradeCalendarFragment> implements Unbinder {
  protected T target;

  public TradeCalendarFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted description names the field in Finder's error when a required view is absent or
    // of another type.
    target.tabLayout = finder.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.tv_time = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_index_day = finder.findRequiredViewAsType(source, R.id.tv_index_day, "field 'tv_index_day'", TextView.class);
    target.tv_index_week = finder.findRequiredViewAsType(source, R.id.tv_index_week, "field 'tv_index_week'", TextView.class);
    target.tv_index_month = finder.findRequiredViewAsType(source, R.id.tv_index_month, "field 'tv_index_month'", TextView.class);
    target.tv_index_year = finder.findRequiredViewAsType(source, R.id.tv_index_year, "field 'tv_index_year'", TextView.class);
    target.iv_current = finder.findRequiredViewAsType(source, R.id.iv_current, "field 'iv_current'", ImageView.class);
    target.iv_clock = finder.findRequiredViewAsType(source, R.id.iv_clock, "field 'iv_clock'", ImageView.class);
    target.iv_select = finder.findRequiredViewAsType(source, R.id.iv_select, "field 'iv_select'", ImageView.class);
    target.iv_bell = finder.findRequiredViewAsType(source, R.id.iv_bell, "field 'iv_bell'", ImageView.class);
    target.parent = finder.findRequiredViewAsType(source, R.id.parent, "field 'parent'", ViewGroup.class);
  }

  /**
   * Nulls every bound view so the fragment stops holding them, then drops the target. A second
   * call finds target null and throws IllegalStateException.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tabLayout = null;
    target.tv_time = null;
    target.tv_index_day = null;
    target.tv_index_week = null;
    target.tv_index_month = null;
    target.tv_index_year = null;
    target.iv_current = null;
    target.iv_clock = null;
    target.iv_select = null;
    target.iv_bell = null;
    target.parent = null;

    this.target = null;
  }
}
