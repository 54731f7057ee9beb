/*
 * ButterKnife view binder for BondBrokerQuoteSourceListFragment: bind builds a
 * QuoteSourceListFragmentBinder from the target, finder and source, and returns it as the Unbinder
 * used to release those bindings.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BondBrokerQuoteSourceListFragment_ViewBinder implements ViewBinder<BondBrokerQuoteSourceListFragment> {
  @Override
  public Unbinder bind(Finder finder, BondBrokerQuoteSourceListFragment target, Object source) {
    return new QuoteSourceListFragmentBinder<>(target, finder, source);
  }
}
