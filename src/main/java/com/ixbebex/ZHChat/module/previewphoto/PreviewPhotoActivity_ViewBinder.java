/*
 * Entry point ButterKnife calls to bind PreviewPhotoActivity; it only creates the unbinder, whose
 * constructor does the lookups and the click wiring.
 */
package com.ixbebex.ZHChat.module.previewphoto;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PreviewPhotoActivity_ViewBinder implements ViewBinder<PreviewPhotoActivity> {
  @Override
  public Unbinder bind(Finder finder, PreviewPhotoActivity target, Object source) {
    return new PreviewPhotoActivityUnbinder<>(target, finder, source);
  }
}
