/*
 * ButterKnife ViewBinder for SDDSIRFragment: bind creates an SDDSIRFragmentBinding for target and
 * source and returns it as the Unbinder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchlist;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SDDSIRFragment_ViewBinder implements ViewBinder<SDDSIRFragment> {
  @Override
  public Unbinder bind(Finder finder, SDDSIRFragment target, Object source) {
    return new SDDSIRFragmentBinding<>(target, finder, source);
  }
}
