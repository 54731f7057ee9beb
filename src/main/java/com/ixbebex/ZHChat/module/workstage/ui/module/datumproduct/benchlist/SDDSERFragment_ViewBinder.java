/*
 * Binds an SDDSERFragment's annotated views through a new SDDSERFragmentBinding for the target,
 * finder and source.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchlist;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SDDSERFragment_ViewBinder implements ViewBinder<SDDSERFragment> {
  @Override
  public Unbinder bind(Finder finder, SDDSERFragment target, Object source) {
    return new SDDSERFragmentBinding<>(target, finder, source);
  }
}
