/*
 * ButterKnife view binder for BondBrokerQuoteSourceFragment: bind builds a
 * QuoteSourceFragmentBinder from the target, finder and source, and returns it as the Unbinder
 * used to release those bindings.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BondBrokerQuoteSourceFragment_ViewBinder implements ViewBinder<BondBrokerQuoteSourceFragment> {
  @Override
  public Unbinder bind(Finder finder, BondBrokerQuoteSourceFragment target, Object source) {
    return new QuoteSourceFragmentBinder<>(target, finder, source);
  }
}
