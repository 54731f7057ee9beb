/*
 * Butter Knife binder: returns a TrialPreviewViewBinding that binds the target activity's views
 * through the finder from the given source.
 */
package com.ixbebex.ZHChat.module.trial;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TrialPreviewPhotoActivity_ViewBinder implements ViewBinder<TrialPreviewPhotoActivity> {
  @Override
  public Unbinder bind(Finder finder, TrialPreviewPhotoActivity target, Object source) {
    return new TrialPreviewViewBinding<>(target, finder, source);
  }
}
