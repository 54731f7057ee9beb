/*
 * Butter Knife view binder for BenchEntranceFragment: bind passes target, finder and source to a
 * new BenchEntranceFragment_Unbinder and returns it to release the bindings later.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchlist;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BenchEntranceFragment_ViewBinder implements ViewBinder<BenchEntranceFragment> {
  @Override
  public Unbinder bind(
      Finder finder, BenchEntranceFragment target, Object source) {
    return new BenchEntranceFragment_Unbinder<>(target, finder, source);
  }
}
