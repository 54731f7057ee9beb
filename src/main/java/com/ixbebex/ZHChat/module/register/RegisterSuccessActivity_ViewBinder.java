/*
 * Binding entry point for RegisterSuccessActivity; every bind returns a new
 * RegisterSuccessActivityUnbinder, which wires the login button when constructed.
 */
package com.ixbebex.ZHChat.module.register;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegisterSuccessActivity_ViewBinder implements ViewBinder<RegisterSuccessActivity> {
  @Override
  public Unbinder bind(Finder finder, RegisterSuccessActivity target, Object source) {
    return new RegisterSuccessActivityUnbinder<>(target, finder, source);
  }
}
