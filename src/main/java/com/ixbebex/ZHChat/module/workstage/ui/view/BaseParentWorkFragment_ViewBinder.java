/*
 * Binds the views of a BaseParentWorkFragment: bind builds the unbinder, which fills the fields at
 * once and is returned so they can be cleared later.
 */
package com.ixbebex.ZHChat.module.workstage.ui.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaseParentWorkFragment_ViewBinder implements ViewBinder<BaseParentWorkFragment> {
  @Override
  public Unbinder bind(Finder finder, BaseParentWorkFragment target, Object source) {
    return new BaseParentWorkFragmentUnbinder<>(target, finder, source);
  }
}
