/*
 * Butter Knife-style binding for MoneyMarketFragment. The constructor looks up ten required views
 * under source by resource id, casts each to its declared type and stores it in the fragment's
 * field. unbind sets those same fields back to null and drops the target. So each binding object
 * can be unbound once, after it is built; a second unbind throws IllegalStateException.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark;

import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.MyViewPager;
import com.ixbebex.ZHChat.commonview.blur.RealtimeBlurView;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.view.MarketTabLayout;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.filter.MoneyFilterHeaderView;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.view.CurrencyMarketBottomRecyclerview;

public class MoneyMarketFragment_ViewBinding<T extends MoneyMarketFragment> implements Unbinder {
  protected T target;

  public MoneyMarketFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type; the quoted
    // field name is used only in that error message.
    target.mIvLeft = finder.findRequiredViewAsType(source, R.id.ivLeft, "field 'mIvLeft'", AppCompatImageView.class);
    target.mIvRigth = finder.findRequiredViewAsType(source, R.id.ivRigth, "field 'mIvRigth'", AppCompatImageView.class);
    target.mIvRigth2 = finder.findRequiredViewAsType(source, R.id.ivRigth2, "field 'mIvRigth2'", AppCompatImageView.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.money_viewpager, "field 'mViewPager'", MyViewPager.class);
    target.mTabLayout = finder.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", MarketTabLayout.class);
    target.filterHeaderView = finder.findRequiredViewAsType(source, R.id.filter_header, "field 'filterHeaderView'", MoneyFilterHeaderView.class);
    target.mFrameLayout = finder.findRequiredViewAsType(source, R.id.custom_view, "field 'mFrameLayout'", FrameLayout.class);
    target.mGroup = finder.findRequiredViewAsType(source, R.id.bond_market_group, "field 'mGroup'", Group.class);
    target.mMoneyBenchMarket = finder.findRequiredViewAsType(source, R.id.money_bench_market, "field 'mMoneyBenchMarket'", CurrencyMarketBottomRecyclerview.class);
    target.blur = finder.findRequiredViewAsType(source, R.id.blur, "field 'blur'", RealtimeBlurView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind: target is null only after an earlier call has finished.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields releases the fragment's references to the destroyed view hierarchy.
    target.mIvLeft = null;
    target.mIvRigth = null;
    target.mIvRigth2 = null;
    target.mViewPager = null;
    target.mTabLayout = null;
    target.filterHeaderView = null;
    target.mFrameLayout = null;
    target.mGroup = null;
    target.mMoneyBenchMarket = null;
    target.blur = null;

    // Clearing target here is what makes any later unbind throw.
    this.target = null;
  }
}
