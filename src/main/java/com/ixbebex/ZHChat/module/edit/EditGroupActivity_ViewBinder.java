/*
 * ButterKnife ViewBinder for EditGroupActivity: bind returns a new EditGroupActivityUnbinder built
 * from the target, the finder and the source.
 */
package com.ixbebex.ZHChat.module.edit;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditGroupActivity_ViewBinder implements ViewBinder<EditGroupActivity> {
  @Override
  public Unbinder bind(Finder finder, EditGroupActivity target, Object source) {
    return new EditGroupActivityUnbinder<>(target, finder, source);
  }
}
