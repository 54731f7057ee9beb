/*
 * Binds a RichTextWebFragment by returning an unbinder whose constructor performs all view lookups
 * immediately.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.richtext;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RichTextWebFragment_ViewBinder implements ViewBinder<RichTextWebFragment> {
  @Override
  public Unbinder bind(Finder finder, RichTextWebFragment target, Object source) {
    return new RichTextWebFragmentUnbinder<>(target, finder, source);
  }
}
