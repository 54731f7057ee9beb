/*
 * Gives ButterKnife the binder for BindPhoneOrEmailActivity: bind builds an unbinder, whose
 * constructor fills the view fields and whose unbind later clears them.
 */
package com.ixbebex.ZHChat.module.multimodallogin.doublefactor;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BindPhoneOrEmailActivity_ViewBinder implements ViewBinder<BindPhoneOrEmailActivity> {
  @Override
  public Unbinder bind(Finder finder, BindPhoneOrEmailActivity target, Object source) {
    return new BindPhoneOrEmailActivityUnbinder<>(target, finder, source);
  }
}
