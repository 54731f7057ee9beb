/*
 * Supplies the activity's view binding by building a MoreMemberAcitivtyUnbinder, which does the
 * lookups in its constructor and is returned so they can be undone.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.moremember;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MoreMemberAcitivty_ViewBinder implements ViewBinder<MoreMemberAcitivty> {
  @Override
  public Unbinder bind(Finder finder, MoreMemberAcitivty target, Object source) {
    return new MoreMemberAcitivtyUnbinder<>(target, finder, source);
  }
}
