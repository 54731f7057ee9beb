/*
 * Binding entry point for RegisterActivity: each bind builds a new RegisterActivityUnbinder, which
 * looks up the views at once.
 */
package com.ixbebex.ZHChat.module.register;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegisterActivity_ViewBinder implements ViewBinder<RegisterActivity> {
  @Override
  public Unbinder bind(Finder finder, RegisterActivity target, Object source) {
    return new RegisterActivityUnbinder<>(target, finder, source);
  }
}
