/*
 * Binding factory for PurchaseQuotationFragment: bind builds a PurchaseQuotationBinding from the
 * finder, target and source and returns it as the Unbinder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PurchaseQuotationFragment_ViewBinder implements ViewBinder<PurchaseQuotationFragment> {
  @Override
  public Unbinder bind(Finder finder, PurchaseQuotationFragment target, Object source) {
    return new PurchaseQuotationBinding<>(target, finder, source);
  }
}
