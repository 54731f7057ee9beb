/*
 * Butter Knife entry point for MoneyMarketFragment: bind hands the target, finder and source to a
 * new MoneyMarketFragment_ViewBinding and returns it as the Unbinder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MoneyMarketFragment_ViewBinder implements ViewBinder<MoneyMarketFragment> {
  @Override
  public Unbinder bind(Finder finder, MoneyMarketFragment target, Object source) {
    return new MoneyMarketFragment_ViewBinding<>(target, finder, source);
  }
}
