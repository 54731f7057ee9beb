/*
 * Binding factory for ViewInstitutionTraderFragment: bind builds a ViewInstitutionTraderBinding
 * from the finder, target and source and returns it as the Unbinder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ViewInstitutionTraderFragment_ViewBinder implements ViewBinder<ViewInstitutionTraderFragment> {
  @Override
  public Unbinder bind(Finder finder, ViewInstitutionTraderFragment target, Object source) {
    return new ViewInstitutionTraderBinding<>(target, finder, source);
  }
}
