/*
 * Butter Knife entry point for ModifyPasswordActivity. bind performs the view lookups by
 * constructing ModifyPasswordActivityUnbinder, and returns it for a later unbind.
 */
package com.ixbebex.ZHChat.module.me.password;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ModifyPasswordActivity_ViewBinder
    implements ViewBinder<ModifyPasswordActivity> {
    @Override
  public Unbinder bind(Finder finder, ModifyPasswordActivity target, Object source) {
    return new ModifyPasswordActivityUnbinder<>(target, finder, source);
  }
}
