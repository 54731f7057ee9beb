/*
 * Creates the binding for an OptionFragment by passing the finder, target and view source to
 * OptionFragmentBinder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OptionFragment_ViewBinder implements ViewBinder<OptionFragment> {
  @Override
  public Unbinder bind(Finder finder, OptionFragment target, Object source) {
    return new OptionFragmentBinder<>(target, finder, source);
  }
}
