/*
 * Binds an LPRInnerFragment's annotated views by creating an LPRInnerFragmentBinding for the
 * target, finder and source, and returns it as the Unbinder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchlist;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LPRInnerFragment_ViewBinder implements ViewBinder<LPRInnerFragment> {
  @Override
  public Unbinder bind(Finder finder, LPRInnerFragment target, Object source) {
    return new LPRInnerFragmentBinding<>(target, finder, source);
  }
}
