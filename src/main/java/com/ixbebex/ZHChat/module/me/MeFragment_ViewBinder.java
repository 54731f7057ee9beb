/*
 * ButterKnife entry point for MeFragment: bind delegates to MeFragmentUnbinder, which sets rv_me
 * and later clears it.
 */
package com.ixbebex.ZHChat.module.me;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MeFragment_ViewBinder implements ViewBinder<MeFragment> {
  @Override
  public Unbinder bind(Finder finder, MeFragment target, Object source) {
    return new MeFragmentUnbinder<>(target, finder, source);
  }
}
