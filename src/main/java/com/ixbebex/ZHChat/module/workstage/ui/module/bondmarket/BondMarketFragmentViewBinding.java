/*
 * Butter Knife view binding for the bond market fragment. The constructor looks up each required
 * view in the source, writes it into the fragment's fields and routes clicks on the left icon to
 * the fragment's onClick. unbind reverses this by nulling those fields and detaching the listener,
 * and it can run only once per binding, so the fragment must not use the bound fields after it.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.bertsir.zbar.R;

import com.ixbebex.ZHChat.commonview.MyViewPager;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.view.MarketTabLayout;

public class BondMarketFragmentViewBinding<T extends BondMarketFragment> implements Unbinder {

  protected T target;

  /**
   * Kept so unbind can detach the click listener, because mIvLeft on the target is nulled first
   * and this is then the only handle left to the view.
   */
  private View leftClickView;

  public BondMarketFragmentViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mActionBar = finder.findRequiredView(source, R.id.action_bar, "field 'mActionBar'");
    // One lookup result feeds both the mIvLeft field and the click listener, so both refer to the
    // same view. If the id is missing, the finder throws and puts this description in its message.
    View view = finder.findRequiredView(source, cn.com.chinamoney.ideal.rmb.R.id.bond_left_iv, "field 'mIvLeft' and method 'onClick'");

    target.mIvLeft = finder.castView(view, cn.com.chinamoney.ideal.rmb.R.id.bond_left_iv, "field 'mIvLeft'", AppCompatImageView.class);
    this.leftClickView = view;
    // The debouncing listener drops further clicks until it resets, so a quick double tap reaches
    // onClick once.
    leftClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mBondTitleTv = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.bond_title, "field 'mBondTitleTv'", TextView.class);
    target.mBondSearchIv = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.bond_search_iv, "field 'mBondSearchIv'", AppCompatImageView.class);
    target.mSearchParent = finder.findRequiredView(source, cn.com.chinamoney.ideal.rmb.R.id.search_parent, "field 'mSearchParent'");
    target.mSearchBar = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.search_text, "field 'mSearchBar'", TextView.class);
    target.mSearchClearImg = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.search_clear, "field 'mSearchClearImg'", ImageView.class);
    target.bondSkinIv = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.bond_skin_iv, "field 'bondSkinIv'", AppCompatImageView.class);
    target.mBondCompositeScreen = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.bond_composite_screen, "field 'mBondCompositeScreen'", AppCompatImageView.class);
    target.mBondMarketTab = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.bond_market_tab, "field 'mBondMarketTab'", MarketTabLayout.class);
    target.mViewPager = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.viewpager, "field 'mViewPager'", MyViewPager.class);
    target.mFrameLayout = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.custom_view, "field 'mFrameLayout'", FrameLayout.class);
    target.mGroup = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.bond_market_group, "field 'mGroup'", Group.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of running again, because the first call left target
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mActionBar = null;
    target.mIvLeft = null;
    target.mBondTitleTv = null;
    target.mBondSearchIv = null;
    target.mSearchParent = null;
    target.mSearchBar = null;
    target.mSearchClearImg = null;
    target.bondSkinIv = null;
    target.mBondCompositeScreen = null;
    target.mBondMarketTab = null;
    target.mViewPager = null;
    target.mFrameLayout = null;
    target.mGroup = null;

    // Removing the listener ends the anonymous class's hold on the fragment, so the view no longer
    // keeps the fragment reachable.
    leftClickView.setOnClickListener(null);
    leftClickView = null;

    this.target = null;
  }
}
