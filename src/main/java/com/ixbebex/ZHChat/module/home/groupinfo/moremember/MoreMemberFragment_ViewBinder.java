/*
 * Supplies the member fragment's view binding by returning a MoreMemberFragmentUnbinder built from
 * the target, finder and source.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.moremember;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MoreMemberFragment_ViewBinder implements ViewBinder<MoreMemberFragment> {
  @Override
  public Unbinder bind(Finder finder, MoreMemberFragment target, Object source) {
    return new MoreMemberFragmentUnbinder<>(target, finder, source);
  }
}
