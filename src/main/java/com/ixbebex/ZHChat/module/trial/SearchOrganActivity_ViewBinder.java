/*
 * Butter Knife binder: creates a SearchOrganViewBinding for the target activity, with views looked
 * up through the finder from the given source.
 */
package com.ixbebex.ZHChat.module.trial;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchOrganActivity_ViewBinder implements ViewBinder<SearchOrganActivity> {
  @Override
  public Unbinder bind(Finder finder, SearchOrganActivity target, Object source) {
    return new SearchOrganViewBinding<>(target, finder, source);
  }
}
