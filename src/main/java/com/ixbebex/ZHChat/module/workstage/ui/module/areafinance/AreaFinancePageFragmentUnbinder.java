package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.google.android.material.tabs.TabLayout;
import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.commonview.MyViewPager;

/**
 * Binds the @BindView fields of AreaFinancePageFragment; unbind() clears them.
 */
public class AreaFinancePageFragmentUnbinder<T extends AreaFinancePageFragment> implements Unbinder {
  protected T target;

  public AreaFinancePageFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.tabLayout = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewpager = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.viewpager, "field 'viewpager'", MyViewPager.class);
    target.select_view = finder.findRequiredView(source, R.id.select_view, "field 'select_view'");
    target.select_img = finder.findRequiredViewAsType(source, R.id.select_img, "field 'select_img'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabLayout = null;
    target.viewpager = null;
    target.select_view = null;
    target.select_img = null;

    this.target = null;
  }
}
