/*
 * Connects a MoneyMarketQuoteFragment's @BindView fields to its views by returning a
 * MoneyMarketQuoteFragment_ViewBinding built from the given finder and source.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MoneyMarketQuoteFragment_ViewBinder implements ViewBinder<MoneyMarketQuoteFragment> {

  @Override
  public Unbinder bind(Finder finder, MoneyMarketQuoteFragment target, Object source) {
    return new MoneyMarketQuoteFragment_ViewBinding<>(target, finder, source);
  }
}
