/*
 * Satisfies ButterKnife's ViewBinder for FindIMPasswordActivity. bind constructs the unbinder,
 * whose constructor does all the view lookups and listener wiring, then returns it so the caller
 * can later undo the bindings.
 */
package com.ixbebex.ZHChat.module.multimodallogin.findimpassword;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * FindIMPasswordActivity 的视图绑定
 */
public final class FindIMPasswordActivity_ViewBinder implements ViewBinder<FindIMPasswordActivity> {
  @Override
  public Unbinder bind(Finder finder, FindIMPasswordActivity target, Object source) {
    return new FindIMPasswordActivityUnbinder<>(target, finder, source);
  }
}
