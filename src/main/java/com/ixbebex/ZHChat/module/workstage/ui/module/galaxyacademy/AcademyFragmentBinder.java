/*
 * Binds the academy fragment's banner group and banner pager, the more button, the tab layout with
 * its view pager, the expand icon and the refresh layout. The constructor fills seven fields
 * through required, type-checked lookups, and unbind() clears the same seven before dropping the
 * target.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy;

import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ixbebex.ZHChat.commonview.MyViewPager;
import com.ixbebex.ZHChat.commonview.adview.AdvertViewPager;

public class AcademyFragmentBinder<T extends AcademyFragment> implements Unbinder {
  protected T target;

  /**
   * Each lookup checks both presence and class. If a layout change gives viewpager a different
   * widget type, binding fails here at bind time rather than later on first use.
   */
  public AcademyFragmentBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mBannerGroup = finder.findRequiredViewAsType(source, R.id.banner_group, "field 'mBannerGroup'", Group.class);
    target.mMoreBtn = finder.findRequiredViewAsType(source, R.id.more_btn, "field 'mMoreBtn'", AppCompatTextView.class);
    target.mBannerView = finder.findRequiredViewAsType(source, R.id.banner_view, "field 'mBannerView'", AdvertViewPager.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", MyViewPager.class);
    target.mTabLayout = finder.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mAcademyCourseExpand = finder.findRequiredViewAsType(source, R.id.academy_course_expand, "field 'mAcademyCourseExpand'", ImageView.class);
    target.mSmartRefreshLayout = finder.findRequiredViewAsType(source, R.id.smart_refresh, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    // A null target means this binder was already unbound. The guard throws instead of silently
    // clearing the fields again.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mBannerGroup = null;
    target.mMoreBtn = null;
    target.mBannerView = null;
    target.mViewPager = null;
    target.mTabLayout = null;
    target.mAcademyCourseExpand = null;
    target.mSmartRefreshLayout = null;

    this.target = null;
  }
}
