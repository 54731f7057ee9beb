/*
 * Butter Knife view binder that creates a QuotationFragmentBinding to bind QuotationFragment's
 * annotated views from the given source.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class QuotationFragment_ViewBinder implements ViewBinder<QuotationFragment> {
  @Override
  public Unbinder bind(Finder finder, QuotationFragment target, Object source) {
    return new QuotationFragmentBinding<>(target, finder, source);
  }
}
