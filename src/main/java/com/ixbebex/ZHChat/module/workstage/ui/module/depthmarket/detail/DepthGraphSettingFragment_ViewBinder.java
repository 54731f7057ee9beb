/*
 * Binds a DepthGraphSettingFragment by returning a new DepthGraphSettingBinder built from the
 * target, finder and source, which serves as its Unbinder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DepthGraphSettingFragment_ViewBinder implements ViewBinder<DepthGraphSettingFragment> {
  @Override
  public Unbinder bind(Finder finder, DepthGraphSettingFragment target, Object source) {
    return new DepthGraphSettingBinder<DepthGraphSettingFragment>(target, finder, source);
  }
}
