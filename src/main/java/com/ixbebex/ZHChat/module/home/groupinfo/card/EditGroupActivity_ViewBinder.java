/*
 * Binds an EditGroupActivity by creating an EditGroupActivityUnbinder, which fills the view fields
 * at once and clears them later.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.card;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditGroupActivity_ViewBinder implements ViewBinder<EditGroupActivity> {
  @Override
  public Unbinder bind(Finder finder, EditGroupActivity target, Object source) {
    return new EditGroupActivityUnbinder<>(target, finder, source);
  }
}
