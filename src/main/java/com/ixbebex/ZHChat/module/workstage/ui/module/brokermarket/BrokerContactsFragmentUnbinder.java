/*
 * Binds the fragment's recycler view into its recycler_view field when constructed and nulls it in
 * unbind. unbind may run only once, because the stored target is cleared.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class BrokerContactsFragmentUnbinder<T extends BrokerContanctsFragment> implements Unbinder {
  protected T target;

  public BrokerContactsFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.recycler_view = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycler_view = null;

    this.target = null;
  }
}
