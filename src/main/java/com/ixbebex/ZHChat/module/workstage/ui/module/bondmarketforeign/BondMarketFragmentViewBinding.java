/*
 * Binds the views of a BondMarketFragment to its fields by resource id and routes clicks on the
 * left and right icons to the fragment's onClick. The constructor looks up each view through the
 * Finder and stores it on the target. It keeps the two clickable views in its own fields so that
 * unbind can later detach their listeners. unbind clears every field it set, so it must follow the
 * constructor and may run only once.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign;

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
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.view.MoneyTabLayout;

public class BondMarketFragmentViewBinding<T extends BondMarketFragment> implements Unbinder {
  protected T target;

  /**
   * Held only so that unbind can remove the click listener that the constructor attached to the
   * left icon.
   */
  private View mIvLeftView;

  private View mIvRightView;

  /**
   * The findRequired calls throw if a view id is missing from the source or has the wrong type, so
   * the layout must contain every id listed here.
   */
  public BondMarketFragmentViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mActionBar = finder.findRequiredView(source, R.id.action_bar, "field 'mActionBar'");
    View view;
    // The view is looked up once, then cast for the typed field and reused for the listener, so
    // the field and the click target are the same view.
    view = finder.findRequiredView(source, cn.com.chinamoney.ideal.rmb.R.id.bond_left_iv, "field 'mIvLeft' and method 'onClick'");
    target.mIvLeft = finder.castView(view, cn.com.chinamoney.ideal.rmb.R.id.bond_left_iv, "field 'mIvLeft'", AppCompatImageView.class);
    mIvLeftView = view;
    // A debouncing listener drops further clicks that arrive while one click is still being
    // handled, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBondTitleTv = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.bond_title, "field 'mBondTitleTv'", TextView.class);
    target.mBondSearchIv = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.bond_search_iv, "field 'mBondSearchIv'", AppCompatImageView.class);
    target.mSearchParent = finder.findRequiredView(source, cn.com.chinamoney.ideal.rmb.R.id.search_parent, "field 'mSearchParent'");
    target.mSearchBar = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.search_text, "field 'mSearchBar'", TextView.class);
    target.mSearchClearImg = finder.findRequiredView(source, cn.com.chinamoney.ideal.rmb.R.id.search_clear, "field 'mSearchClearImg'");
    target.mBondMarketTab = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.bond_market_tab, "field 'mBondMarketTab'", MoneyTabLayout.class);
    view = finder.findRequiredView(source, cn.com.chinamoney.ideal.rmb.R.id.ivRight, "field 'mIvRight' and method 'onClick'");
    target.mIvRight = finder.castView(view, cn.com.chinamoney.ideal.rmb.R.id.ivRight, "field 'mIvRight'", ImageView.class);
    mIvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mViewPager = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.viewpager, "field 'mViewPager'", MyViewPager.class);
    target.mFrameLayout = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.custom_view, "field 'mFrameLayout'", FrameLayout.class);
    target.mGroup = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.bond_market_group, "field 'mGroup'", Group.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of this method, so a second call throws instead of failing
    // on already cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mActionBar = null;
    target.mIvLeft = null;
    target.mBondTitleTv = null;
    target.mBondSearchIv = null;
    target.mSearchParent = null;
    target.mSearchBar = null;
    target.mSearchClearImg = null;
    target.mBondMarketTab = null;
    target.mIvRight = null;
    target.mViewPager = null;
    target.mFrameLayout = null;
    target.mGroup = null;

    // Removing the listener drops the anonymous class that refers to the fragment, so the view no
    // longer holds on to it.
    mIvLeftView.setOnClickListener(null);
    mIvLeftView = null;
    mIvRightView.setOnClickListener(null);
    mIvRightView = null;

    this.target = null;
  }
}
