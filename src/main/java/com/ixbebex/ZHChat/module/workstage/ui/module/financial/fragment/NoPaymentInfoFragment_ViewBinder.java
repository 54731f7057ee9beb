/*
 * Lets ButterKnife bind a NoPaymentInfoFragment by passing target, finder and source to
 * NoPaymentInfoFragmentBinder and returning it as the Unbinder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NoPaymentInfoFragment_ViewBinder implements ViewBinder<NoPaymentInfoFragment> {
  @Override
  public Unbinder bind(Finder finder, NoPaymentInfoFragment target, Object source) {
    return new NoPaymentInfoFragmentBinder<>(target, finder, source);
  }
}
