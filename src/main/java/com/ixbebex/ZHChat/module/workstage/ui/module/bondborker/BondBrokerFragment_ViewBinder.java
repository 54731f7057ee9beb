/*
 * ButterKnife view binder for BondBrokerFragment: bind builds a BondBrokerFragmentBinding from the
 * target, finder and source, and returns it as the Unbinder used to release those bindings.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BondBrokerFragment_ViewBinder implements ViewBinder<BondBrokerFragment> {
  @Override
  public Unbinder bind(Finder finder, BondBrokerFragment target, Object source) {
    return new BondBrokerFragmentBinding<>(target, finder, source);
  }
}
