/*
 * Binds the views of ContactUserInfoMoreActivity through ButterKnife by creating a
 * ContactUserInfoMoreActivityUnbinder from the target, finder and source, and returning it.
 */
package com.ixbebex.ZHChat.module.contactmore;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ContactUserInfoMoreActivity_ViewBinder implements ViewBinder<ContactUserInfoMoreActivity> {
  @Override
  public Unbinder bind(Finder finder, ContactUserInfoMoreActivity target, Object source) {
    return new ContactUserInfoMoreActivityUnbinder<>(target, finder, source);
  }
}
