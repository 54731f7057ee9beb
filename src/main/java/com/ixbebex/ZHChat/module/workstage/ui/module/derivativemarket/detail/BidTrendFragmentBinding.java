/*
 * ButterKnife unbinder for BidTrendFragment: the constructor looks up the required
 * BidTrendLineGraphView and stores it in the fragment's btView field, and unbind clears that field
 * and the target, throwing IllegalStateException if called a second time.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.view.BidTrendLineGraphView;

public class BidTrendFragmentBinding<T extends BidTrendFragment> implements Unbinder {
  protected T target;

  public BidTrendFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.btView = finder.findRequiredViewAsType(source, R.id.bt_view, "field 'btView'", BidTrendLineGraphView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btView = null;

    this.target = null;
  }
}
