/*
 * Butter Knife view binder for BrokerContanctsFragment: bind hands target, finder and source to a
 * new BrokerContactsFragmentUnbinder and returns it.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BrokerContanctsFragment_ViewBinder implements ViewBinder<BrokerContanctsFragment> {
  @Override
  public Unbinder bind(final Finder finder, final BrokerContanctsFragment target, Object source) {
    return new BrokerContactsFragmentUnbinder<>(target, finder, source);
  }
}
