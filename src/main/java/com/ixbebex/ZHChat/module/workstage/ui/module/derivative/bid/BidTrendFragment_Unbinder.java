package com.ixbebex.ZHChat.module.workstage.ui.module.derivative.bid;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.view.BidTrendLineGraphView;

/**
 * Binds the @BindView fields of BidTrendFragment; unbind() clears them.
 */
public class BidTrendFragment_Unbinder<T extends BidTrendFragment> implements Unbinder {
  protected T target;

  public BidTrendFragment_Unbinder(T target, Finder finder, Object source) {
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
