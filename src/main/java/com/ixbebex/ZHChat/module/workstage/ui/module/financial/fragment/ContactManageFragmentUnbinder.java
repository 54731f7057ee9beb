/*
 * Copies four required views of a ContactManageFragment (a TabLayout, a ViewPager and two
 * ImageViews) from the source into the fragment's fields when constructed, and sets them back to
 * null in unbind. unbind nulls its own target, so a second call throws IllegalStateException.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.fragment;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.android.material.tabs.TabLayout;

public class ContactManageFragmentUnbinder<T extends ContactManageFragment> implements Unbinder {
  protected T target;

  public ContactManageFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required, so a layout missing any of these ids makes construction fail before
    // the fragment gets a partial set of views.
    target.tabLayout = finder.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewpager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.contact_filter = finder.findRequiredViewAsType(source, R.id.contact_filter, "field 'contact_filter'", ImageView.class);
    target.contact_add = finder.findRequiredViewAsType(source, R.id.contact_add, "field 'contact_add'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");



    target.tabLayout = null;
    target.viewpager = null;
    target.contact_filter = null;
    target.contact_add = null;

    this.target = null;
  }
}
