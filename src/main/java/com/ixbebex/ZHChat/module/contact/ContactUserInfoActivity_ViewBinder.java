/*
 * Binds the views of ContactUserInfoActivity by building a ContactUserInfoActivityUnbinder from
 * the target, finder and source, and returning it as the Unbinder.
 */
package com.ixbebex.ZHChat.module.contact;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ContactUserInfoActivity_ViewBinder implements ViewBinder<ContactUserInfoActivity> {
  @Override
  public Unbinder bind(Finder finder, ContactUserInfoActivity target, Object source) {
    return new ContactUserInfoActivityUnbinder<>(target, finder, source);
  }
}
