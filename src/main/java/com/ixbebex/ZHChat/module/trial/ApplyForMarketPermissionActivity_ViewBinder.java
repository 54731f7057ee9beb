/*
 * Binds ApplyForMarketPermissionActivity's views for ButterKnife by handing the target, finder and
 * source to ApplyForMarketPermissionViewBinding, which is returned as the Unbinder.
 */
package com.ixbebex.ZHChat.module.trial;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ApplyForMarketPermissionActivity_ViewBinder implements ViewBinder<ApplyForMarketPermissionActivity> {
  @Override
  public Unbinder bind(Finder finder, ApplyForMarketPermissionActivity target, Object source) {
    return new ApplyForMarketPermissionViewBinding<>(target, finder, source);
  }
}
