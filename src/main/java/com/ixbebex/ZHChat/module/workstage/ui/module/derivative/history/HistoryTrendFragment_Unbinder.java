package com.ixbebex.ZHChat.module.workstage.ui.module.derivative.history;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.view.BidTrendHistoryLineMixedView;

/**
 * Binds the @BindView fields of HistoryTrendFragment; unbind() clears them.
 */
public class HistoryTrendFragment_Unbinder<T extends HistoryTrendFragment> implements Unbinder {
  protected T target;

  public HistoryTrendFragment_Unbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.hcvView = finder.findRequiredViewAsType(source, R.id.hcv_view, "field 'hcvView'", BidTrendHistoryLineMixedView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.hcvView = null;

    this.target = null;
  }
}
