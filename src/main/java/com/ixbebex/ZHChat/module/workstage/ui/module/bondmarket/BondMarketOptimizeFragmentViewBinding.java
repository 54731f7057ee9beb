/*
 * Butter Knife binding for the optimize fragment that looks up its drag tab view, filter header,
 * pager and two arrow icons at construction and nulls them in unbind. It attaches no listeners, so
 * clearing fields is the whole cleanup.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.view.BondFilterHeaderView;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.view.BondMarketDragTabView;

public class BondMarketOptimizeFragmentViewBinding<T extends BondMarketOptimizeFragment> implements Unbinder {

  protected T target;

  public BondMarketOptimizeFragmentViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // The view at the bond_market_tab id is cast to the drag tab view class. If the layout holds
    // another class at that id, the typed lookup fails and construction throws.
    target.mBondBrokerRadio = finder.findRequiredViewAsType(source, R.id.bond_market_tab, "field 'mBondBrokerRadio'", BondMarketDragTabView.class);
    target.mFilterHeaderView = finder.findRequiredViewAsType(source, R.id.filter_header, "field 'mFilterHeaderView'", BondFilterHeaderView.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mArrowLeft = finder.findRequiredViewAsType(source, R.id.arrow_left, "field 'mArrowLeft'", ImageView.class);
    target.mArrowEnd = finder.findRequiredViewAsType(source, R.id.arrow_end, "field 'mArrowEnd'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a repeat call, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mBondBrokerRadio = null;
    target.mFilterHeaderView = null;
    target.mViewPager = null;
    target.mArrowLeft = null;
    target.mArrowEnd = null;

    this.target = null;
  }
}
