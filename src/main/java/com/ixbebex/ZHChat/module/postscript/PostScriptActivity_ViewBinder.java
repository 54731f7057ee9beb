/*
 * ButterKnife view binder that binds a PostScriptActivity by building a PostScriptActivityBinder
 * from the target, finder and source and returning it as the Unbinder.
 */
package com.ixbebex.ZHChat.module.postscript;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PostScriptActivity_ViewBinder implements ViewBinder<PostScriptActivity> {
  @Override public Unbinder bind(Finder finder, PostScriptActivity target, Object source) {
    return new PostScriptActivityBinder<>(target, finder, source);
  }
}
