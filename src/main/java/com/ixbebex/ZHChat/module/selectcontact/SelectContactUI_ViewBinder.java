/*
 * Entry point Butter Knife calls to bind SelectContactUI; binding happens inside the returned
 * unbinder's constructor.
 */
package com.ixbebex.ZHChat.module.selectcontact;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectContactUI_ViewBinder implements ViewBinder<SelectContactUI> {
  @Override
  public Unbinder bind(Finder finder, SelectContactUI target, Object source) {
    return new SelectContactUIUnbinder<>(target, finder, source);
  }
}
