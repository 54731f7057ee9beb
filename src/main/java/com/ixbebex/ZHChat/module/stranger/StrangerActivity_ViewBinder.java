/*
 * ButterKnife view binder that binds a StrangerActivity by building a StrangerActivityBinder from
 * the target, finder and source and returning it as the Unbinder.
 */
package com.ixbebex.ZHChat.module.stranger;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StrangerActivity_ViewBinder implements ViewBinder<StrangerActivity> {
  @Override public Unbinder bind(Finder finder, StrangerActivity target, Object source) {
    return new StrangerActivityBinder<>(target, finder, source);
  }
}
