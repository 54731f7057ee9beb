/*
 * Supplies the search fragment's view binding by returning a SearchFragmentUnbinder built from the
 * target, finder and source.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.moremember;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchFragment_ViewBinder implements ViewBinder<SearchFragment> {
  @Override
  public Unbinder bind(Finder finder, SearchFragment target, Object source) {
    return new SearchFragmentUnbinder<>(target, finder, source);
  }
}
