/*
 * Provides the ButterKnife view binder for AcademyFavoriteFragment by passing target, finder and
 * source to an AcademyFavoriteBinder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AcademyFavoriteFragment_ViewBinder implements ViewBinder<AcademyFavoriteFragment> {
  @Override
  public Unbinder bind(Finder finder, final AcademyFavoriteFragment target, Object source) {
    return new AcademyFavoriteBinder<>(target, finder, source);
  }
}
