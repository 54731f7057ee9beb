/*
 * Butter Knife binding that fills the lending fragment's column parent, text view and RecyclerView
 * from the source at construction and nulls them in unbind. No listeners are attached, and a
 * missing id makes construction fail.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class BondMarketLendingFragmentViewBinding<T extends BondMarketLendingFragment> implements Unbinder {

  protected T target;

  public BondMarketLendingFragmentViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mBondColumnParent = finder.findRequiredView(source, R.id.bond_column_parent, "field 'mBondColumnParent'");
    target.bondVerityTv = finder.findRequiredViewAsType(source, R.id.bond_verity_tv, "field 'bondVerityTv'", TextView.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mBondColumnParent = null;
    target.bondVerityTv = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
