package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarket;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;
import com.google.android.material.tabs.TabLayout;
import com.ixbebex.ZHChat.commonview.CurrencyMarketBottomRecycleview;
import com.ixbebex.ZHChat.commonview.MyViewPager;

/**
 * Binds the @BindView fields of MoneyMarketFragment and its @OnClick views; unbind() clears them.
 */
public class MoneyMarketFragmentUnbinder<T extends MoneyMarketFragment> implements Unbinder {
  protected T target;
  private View viewIvRight;

  public MoneyMarketFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mIvLeft = finder.findRequiredViewAsType(source, R.id.ivLeft, "field 'mIvLeft'", AppCompatImageView.class);
    target.mIvRight = finder.findRequiredViewAsType(source, com.ixbebex.ZHChat.R.id.ivRight, "field 'mIvRight'", AppCompatTextView.class);
    target.mRadioGroup = finder.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", RadioGroup.class);
    target.mMoneyPledgedRepoBtn = finder.findRequiredViewAsType(source, com.ixbebex.ZHChat.R.id.money_pledged_repo_btn, "field 'mMoneyPledgedRepoBtn'", RadioButton.class);
    target.mMoneyBuyoutRepoBtn = finder.findRequiredViewAsType(source, com.ixbebex.ZHChat.R.id.money_buyout_repo_btn, "field 'mMoneyBuyoutRepoBtn'", RadioButton.class);
    target.mMoneyLendingBtn = finder.findRequiredViewAsType(source, com.ixbebex.ZHChat.R.id.money_lending_btn, "field 'mMoneyLendingBtn'", RadioButton.class);
    target.mTabLayout = finder.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = finder.findRequiredViewAsType(source, com.ixbebex.ZHChat.R.id.money_viewpager, "field 'mViewPager'", MyViewPager.class);
    target.mMoneyBenchMarket = finder.findRequiredViewAsType(source, com.ixbebex.ZHChat.R.id.money_bench_market, "field 'mMoneyBenchMarket'", CurrencyMarketBottomRecycleview.class);
    target.mFrameLayout = finder.findRequiredViewAsType(source, R.id.custom_view, "field 'mFrameLayout'", FrameLayout.class);
    target.mGroup = finder.findRequiredViewAsType(source, com.ixbebex.ZHChat.R.id.bond_market_group, "field 'mGroup'", Group.class);
    view = finder.findRequiredView(source, R.id.ivRight, "method 'onClick'");
    viewIvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvLeft = null;
    target.mIvRight = null;
    target.mRadioGroup = null;
    target.mMoneyPledgedRepoBtn = null;
    target.mMoneyBuyoutRepoBtn = null;
    target.mMoneyLendingBtn = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mMoneyBenchMarket = null;
    target.mFrameLayout = null;
    target.mGroup = null;

    viewIvRight.setOnClickListener(null);
    viewIvRight = null;

    this.target = null;
  }
}
