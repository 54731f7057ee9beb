/*
 * Lets ButterKnife bind a DeleteSearchFragment by constructing a DeleteSearchFragmentUnbinder for
 * the given finder and source.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.deletemember;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeleteSearchFragment_ViewBinder
    implements ViewBinder<DeleteSearchFragment> {
  @Override
  public Unbinder bind(Finder finder, DeleteSearchFragment target, Object source) {
    return new DeleteSearchFragmentUnbinder<>(target, finder, source);
  }
}
