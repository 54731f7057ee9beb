/*
 * ButterKnife's binder for BaseFinancialFragment: each bind call returns a new unbinder, which
 * fills pageView at once.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaseFinancialFragment_ViewBinder implements ViewBinder<BaseFinancialFragment> {
  @Override
  public Unbinder bind(Finder finder, BaseFinancialFragment target, Object source) {
    return new BaseFinancialFragmentUnbinder<>(target, finder, source);
  }
}
