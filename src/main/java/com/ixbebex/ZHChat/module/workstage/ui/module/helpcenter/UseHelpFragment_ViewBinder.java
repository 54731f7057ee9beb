/*
 * Implements Butter Knife's ViewBinder for UseHelpFragment; bind returns a new
 * UseHelpFragmentUnbinder built from the target, finder and source.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.helpcenter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UseHelpFragment_ViewBinder implements ViewBinder<UseHelpFragment> {
  @Override
  public Unbinder bind(Finder finder, UseHelpFragment target, Object source) {
    return new UseHelpFragmentUnbinder<>(target, finder, source);
  }
}
