/*
 * Binding entry point for RegisterFragment; each bind constructs a new RegisterFragmentUnbinder,
 * which finds and wires every view at once.
 */
package com.ixbebex.ZHChat.module.register.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegisterFragment_ViewBinder implements ViewBinder<RegisterFragment> {
  @Override
  public Unbinder bind(Finder finder, RegisterFragment target, Object source) {
    return new RegisterFragmentUnbinder<>(target, finder, source);
  }
}
