package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchlist;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RMBReferRateFragment_ViewBinder implements ViewBinder<RMBReferRateFragment> {
  @Override
  public Unbinder bind(Finder finder, RMBReferRateFragment target, Object source) {
    return new RMBReferRateFragmentBinding<>(target, finder, source);
  }
}
