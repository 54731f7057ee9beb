/*
 * Gives DerivateMarketFragment its binding entry point by creating an unbinder whose constructor
 * performs every view lookup at once.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DerivateMarketFragment_ViewBinder implements ViewBinder<DerivateMarketFragment> {
  @Override
  public Unbinder bind(Finder finder, DerivateMarketFragment target, Object source) {
    return new DerivateMarketFragmentUnbinder<>(target, finder, source);
  }
}
