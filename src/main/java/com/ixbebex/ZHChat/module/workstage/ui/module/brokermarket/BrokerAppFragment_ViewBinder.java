/*
 * Butter Knife view binder for BrokerAppFragment: bind hands target, finder and source to a new
 * BrokerAppFragmentUnbinder and returns it.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BrokerAppFragment_ViewBinder implements ViewBinder<BrokerAppFragment> {
  @Override
  public Unbinder bind(final Finder finder, final BrokerAppFragment target, Object source) {
    return new BrokerAppFragmentUnbinder<>(target, finder, source);
  }
}
