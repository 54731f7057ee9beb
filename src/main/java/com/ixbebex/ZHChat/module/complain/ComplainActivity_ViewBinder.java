/*
 * ButterKnife entry point for ComplainActivity: bind creates a ComplainActivityUnbinder, which
 * sets the view field immediately.
 */
package com.ixbebex.ZHChat.module.complain;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ComplainActivity_ViewBinder implements ViewBinder<ComplainActivity> {
  @Override
  public Unbinder bind(Finder finder, ComplainActivity target, Object source) {
    return new ComplainActivityUnbinder<>(target, finder, source);
  }
}
