/*
 * Binds MarketOverFragment's nine @BindView fields, each found by id in the given source and
 * checked against its declared type, and clears them all again on unbind.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.MyViewPager;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.view.MarketOverBasisViewPager;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.view.MoneyTabLayout;

public class MarketOverFragment_Unbinder<T extends MarketOverFragment> implements Unbinder {
  protected T target;

  /**
   * Binding happens in the constructor. Each lookup is required, and the field description is
   * passed in for the error message when a view is absent.
   */
  public MarketOverFragment_Unbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mIvRight = finder.findRequiredViewAsType(source, R.id.ivRight, "field 'mIvRight'", ImageView.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", MyViewPager.class);
    target.mTabLayout = finder.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", MoneyTabLayout.class);
    target.marketIndicator = finder.findRequiredViewAsType(source, R.id.market_indicator, "field 'marketIndicator'", MarketOverBasisViewPager.class);
    target.mMarketAboutOpen_ll = finder.findRequiredViewAsType(source, R.id.market_about_open_ll, "field 'mMarketAboutOpen_ll'", LinearLayout.class);
    target.mClock_img = finder.findRequiredViewAsType(source, R.id.clock_img, "field 'mClock_img'", ImageView.class);
    target.mMarketAboutOpen_tv = finder.findRequiredViewAsType(source, R.id.market_about_open_tv, "field 'mMarketAboutOpen_tv'", TextView.class);
    target.pageView = finder.findRequiredViewAsType(source, R.id.pageView, "field 'pageView'", LinearLayout.class);
    target.mCustomLayout = finder.findRequiredViewAsType(source, R.id.fragment_container, "field 'mCustomLayout'", FrameLayout.class);
    }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvRight = null;
    target.mViewPager = null;
    target.mTabLayout = null;
    target.marketIndicator = null;
    target.mMarketAboutOpen_ll = null;
    target.mClock_img = null;
    target.mMarketAboutOpen_tv = null;
    target.pageView = null;
    target.mCustomLayout = null;

    // Dropping the reference marks the bindings as cleared for the check above.
    this.target = null;
  }
}
