package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchlist;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RMBCentralParityFragment_ViewBinder implements ViewBinder<RMBCentralParityFragment> {
  @Override
  public Unbinder bind(Finder finder, RMBCentralParityFragment target, Object source) {
    return new RMBCentralParityFragmentBinding<>(target, finder, source);
  }
}
