/*
 * Binds the views of DerivativeMarketDetailFragment by returning a new DetailViewBinding built
 * from the target, finder and source.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivatemarkewhite;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DerivativeMarketDetailFragment_ViewBinder implements ViewBinder<DerivativeMarketDetailFragment> {
  @Override public Unbinder bind(final Finder finder, final DerivativeMarketDetailFragment target,
      Object source) {
    return new DetailViewBinding<>(target, finder, source);
  }
}
