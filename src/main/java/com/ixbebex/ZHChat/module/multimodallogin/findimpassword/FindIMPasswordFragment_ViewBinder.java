/*
 * Satisfies ButterKnife's ViewBinder for FindIMPasswordFragment. bind builds the unbinder, which
 * performs every lookup and listener setup in its constructor, and returns it so the bindings can
 * later be undone.
 */
package com.ixbebex.ZHChat.module.multimodallogin.findimpassword;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * FindIMPasswordFragment 的视图绑定
 */
public final class FindIMPasswordFragment_ViewBinder implements ViewBinder<FindIMPasswordFragment> {
  @Override
  public Unbinder bind(Finder finder, FindIMPasswordFragment target, Object source) {
    return new FindIMPasswordFragmentUnbinder<>(target, finder, source);
  }
}
