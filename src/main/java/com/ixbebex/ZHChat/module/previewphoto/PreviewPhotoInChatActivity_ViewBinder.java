/*
 * Hook ButterKnife calls to bind PreviewPhotoInChatActivity; it only constructs the unbinder,
 * which performs all view lookups and click wiring in its constructor.
 */
package com.ixbebex.ZHChat.module.previewphoto;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PreviewPhotoInChatActivity_ViewBinder implements ViewBinder<PreviewPhotoInChatActivity> {
  @Override
  public Unbinder bind(Finder finder, PreviewPhotoInChatActivity target, Object source) {
    return new PreviewPhotoInChatActivityUnbinder<>(target, finder, source);
  }
}
