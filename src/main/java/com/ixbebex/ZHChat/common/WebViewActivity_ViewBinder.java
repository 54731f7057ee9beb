/*
 * Butter Knife binder for WebViewActivity: bind returns a new WebViewActivityUnbinder, whose
 * constructor performs the view lookups.
 */
package com.ixbebex.ZHChat.common;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WebViewActivity_ViewBinder implements ViewBinder<WebViewActivity> {
  @Override
  public Unbinder bind(Finder finder, WebViewActivity target, Object source) {
    return new WebViewActivityUnbinder<>(target, finder, source);
  }
}
