/*
 * Connects six views of a BondBrokerFragment to its fields and later disconnects them. The
 * constructor finds each view by id in source through the Butter Knife Finder and assigns it to
 * the matching target field. unbind sets those fields back to null and drops the target reference,
 * so calling unbind a second time throws IllegalStateException.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.view.BondFilterHeaderView;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.view.BondMarketDragTabView;

public class BondBrokerFragmentBinding<T extends BondBrokerFragment> implements Unbinder {
  protected T target;

  public BondBrokerFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Every lookup is required: each id must exist in the layout and hold a view of the given
    // class, and the quoted field name is used in the error when it does not.
    target.mBondBrokerRadio = finder.findRequiredViewAsType(source, R.id.bond_broker_tab, "field 'mBondBrokerRadio'", BondMarketDragTabView.class);
    target.mFilterHeaderView = finder.findRequiredViewAsType(source, R.id.filter_header, "field 'mFilterHeaderView'", BondFilterHeaderView.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.bondBrokerOptimalTab = finder.findRequiredViewAsType(source, R.id.bond_broker_optimal_tab, "field 'bondBrokerOptimalTab'", RadioGroup.class);
    target.optimalBtn = finder.findRequiredViewAsType(source, R.id.optimal_btn, "field 'optimalBtn'", RadioButton.class);
    target.dealBtn = finder.findRequiredViewAsType(source, R.id.deal_btn, "field 'dealBtn'", RadioButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Refuses a second unbind once the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBondBrokerRadio = null;
    target.mFilterHeaderView = null;
    target.mViewPager = null;
    target.bondBrokerOptimalTab = null;
    target.optimalBtn = null;
    target.dealBtn = null;

    this.target = null;
  }
}
