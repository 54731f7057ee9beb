package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife entry point; each bind creates a new DepthCSSOrIRSListUnbinder for the
 * target.
 */
public final class DepthCSSOrIRSListFragment_ViewBinder implements ViewBinder<DepthCSSOrIRSListFragment> {
  @Override
  public Unbinder bind(Finder finder, DepthCSSOrIRSListFragment target, Object source) {
    return new DepthCSSOrIRSListUnbinder<>(target, finder, source);
  }
}
