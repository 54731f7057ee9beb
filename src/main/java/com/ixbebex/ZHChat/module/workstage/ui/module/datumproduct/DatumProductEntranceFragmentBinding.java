/*
 * Butter Knife binder that fills the entrance fragment's back pane, title text, title bar, view
 * pager and tab layout fields from the inflated views, and clears them again on unbind.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.android.material.tabs.TabLayout;
import com.ixbebex.ZHChat.commonview.MyViewPager;

public class DatumProductEntranceFragmentBinding<T extends DatumProductEntranceFragment> implements Unbinder {
  protected T target;

  /**
   * Each lookup is a required one, so a layout that lacks any of these ids fails here, with the
   * quoted field name in the message, instead of leaving a null field.
   */
  public DatumProductEntranceFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.leftPane = finder.findRequiredView(source, R.id.leftPane, "field 'leftPane'");
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.titleBarParent = finder.findRequiredViewAsType(source, R.id.title_bar_parent, "field 'titleBarParent'", RelativeLayout.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", MyViewPager.class);
    target.tabLayout = finder.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind is rejected because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.leftPane = null;
    target.tvTitle = null;
    target.titleBarParent = null;
    target.mViewPager = null;
    target.tabLayout = null;

    this.target = null;
  }
}
