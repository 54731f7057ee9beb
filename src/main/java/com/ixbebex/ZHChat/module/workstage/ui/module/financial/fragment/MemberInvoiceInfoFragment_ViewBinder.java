/*
 * Butter Knife ViewBinder for MemberInvoiceInfoFragment: bind passes the target, the Finder and
 * the source to a new MemberInvoiceInfoFragmentBinder and returns it as the Unbinder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MemberInvoiceInfoFragment_ViewBinder implements ViewBinder<MemberInvoiceInfoFragment> {
  @Override
  public Unbinder bind(Finder finder, MemberInvoiceInfoFragment target, Object source) {
    return new MemberInvoiceInfoFragmentBinder<>(target, finder, source);
  }
}
