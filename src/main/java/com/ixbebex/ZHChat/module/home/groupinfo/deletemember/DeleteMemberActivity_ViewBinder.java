/*
 * Lets ButterKnife bind a DeleteMemberActivity by constructing a DeleteMemberActivityUnbinder,
 * which looks up the views and is returned for unbinding.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.deletemember;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeleteMemberActivity_ViewBinder
    implements ViewBinder<DeleteMemberActivity> {
  @Override
  public Unbinder bind(Finder finder, DeleteMemberActivity target, Object source) {
    return new DeleteMemberActivityUnbinder<>(target, finder, source);
  }
}
