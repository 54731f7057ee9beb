package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchlist;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShiborFragment_ViewBinder implements ViewBinder<ShiborFragment> {
  @Override
  public Unbinder bind(Finder finder, ShiborFragment target, Object source) {
    // ButterKnife ViewBinder for ShiborFragment: bind creates a ShiborFragmentBinding for target
    // and source and returns it as the Unbinder.
    return new ShiborFragmentBinding<>(target, finder, source);
  }
}
