/*
 * Binds the views of CustomerActivity by building a CustomerActivityUnbinder from the target,
 * finder and source, and returning it as the Unbinder.
 */
package com.ixbebex.ZHChat.module.customer;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CustomerActivity_ViewBinder implements ViewBinder<CustomerActivity> {
  @Override
  public Unbinder bind(Finder finder, CustomerActivity target, Object source) {
    return new CustomerActivityUnbinder<>(target, finder, source);
  }
}
