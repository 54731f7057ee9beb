/*
 * Fills a DepthDarkMarketFragment's title, pager, tab and market-open view fields from its layout,
 * and nulls them again on unbind. The binder holds only target, which unbind clears, so a second
 * unbind fails instead of running twice. No listeners are attached here; the binder only assigns
 * fields.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.view.MarketTabLayout;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.view.MarketBasisViewPager;

public class DepthDarkMarketFragment_Unbinder<T extends DepthDarkMarketFragment> implements Unbinder {
  protected T target;

  /**
   * Views are looked up in source in the order shown. The first missing id throws and leaves every
   * later field unset.
   */
  public DepthDarkMarketFragment_Unbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.titleView = finder.findRequiredView(source, R.id.titleBar, "field 'titleView'");
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.fragment_depth_market_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mCustomLayout = finder.findRequiredViewAsType(source, R.id.fragment_depth_market, "field 'mCustomLayout'", FrameLayout.class);
    target.mParentView = finder.findRequiredView(source, R.id.fragment_depth_parent, "field 'mParentView'");
    // mBasisViewPager comes from the id market_indicator and must be a MarketBasisViewPager, or
    // the type check throws.
    target.mBasisViewPager = finder.findRequiredViewAsType(source, R.id.market_indicator, "field 'mBasisViewPager'", MarketBasisViewPager.class);
    target.tvRight = finder.findRequiredView(source, R.id.tvRight, "field 'tvRight'");
    target.mMarketAboutOpen_ll = finder.findRequiredViewAsType(source, R.id.market_about_open_ll, "field 'mMarketAboutOpen_ll'", LinearLayout.class);
    target.mClock_img = finder.findRequiredViewAsType(source, R.id.clock_img, "field 'mClock_img'", ImageView.class);
    target.mMarketAboutOpen_tv = finder.findRequiredViewAsType(source, R.id.market_about_open_tv, "field 'mMarketAboutOpen_tv'", TextView.class);
    target.mTabLayout = finder.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", MarketTabLayout.class);
    target.mSelectImg = finder.findRequiredViewAsType(source, R.id.fragment_depth_tab_select_img, "field 'mSelectImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice: target is nulled as the last step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.titleView = null;

    target.mViewPager = null;

    target.mCustomLayout = null;

    target.mParentView = null;

    target.mBasisViewPager = null;

    target.tvRight = null;

    target.mMarketAboutOpen_ll = null;

    target.mClock_img = null;

    target.mMarketAboutOpen_tv = null;

    target.mTabLayout = null;

    target.mSelectImg = null;

    // With target cleared, this binder keeps no reference to the fragment or its views.
    this.target = null;
  }
}
