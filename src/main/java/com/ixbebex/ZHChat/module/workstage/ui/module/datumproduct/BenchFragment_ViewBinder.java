/*
 * Binds a BenchFragment by returning a new BenchFragmentBinding built from the target, finder and
 * source, which serves as the Unbinder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BenchFragment_ViewBinder implements ViewBinder<BenchFragment> {
  @Override
  public Unbinder bind(Finder finder, BenchFragment target, Object source) {
    return new BenchFragmentBinding<>(target, finder, source);
  }
}
