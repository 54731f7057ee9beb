/*
 * Butterknife entry point for HomeFragment: bind creates an unbinder whose constructor performs
 * every lookup, and returns it for later unbinding.
 */
package com.ixbebex.ZHChat.module.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomeFragment_ViewBinder implements ViewBinder<HomeFragment> {
  @Override
  public Unbinder bind(Finder finder, HomeFragment target, Object source) {
    return new HomeFragment_Unbinder<>(target, finder, source);
  }
}
