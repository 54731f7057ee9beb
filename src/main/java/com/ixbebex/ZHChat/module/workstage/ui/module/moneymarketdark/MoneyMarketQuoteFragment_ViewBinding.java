/*
 * Butter Knife-style binding for MoneyMarketQuoteFragment. It assigns five required views by id
 * and clears them again in unbind, which works only once. Three fields are fetched as plain views
 * with findRequiredView, and two are cast to TextView and RecyclerView.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class MoneyMarketQuoteFragment_ViewBinding<T extends MoneyMarketQuoteFragment> implements Unbinder {
  protected T target;

  public MoneyMarketQuoteFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mMarketUptime = finder.findRequiredViewAsType(source, R.id.market_uptime, "field 'mMarketUptime'", TextView.class);
    target.mBondXrepoParent = finder.findRequiredView(source, R.id.bond_xrepo_parent, "field 'mBondXrepoParent'");
    target.mBondInfoParent = finder.findRequiredView(source, R.id.bond_info_parent, "field 'mBondInfoParent'");
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.emptyLayout = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMarketUptime = null;
    target.mBondXrepoParent = null;
    target.mBondInfoParent = null;
    target.mRecyclerView = null;
    target.emptyLayout = null;

    this.target = null;
  }
}
