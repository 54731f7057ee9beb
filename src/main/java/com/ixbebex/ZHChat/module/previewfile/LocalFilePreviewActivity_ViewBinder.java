/*
 * Binding factory for the local file preview screen; it returns a new
 * LocalFilePreviewActivity_ViewBinding for the given target and source.
 */
package com.ixbebex.ZHChat.module.previewfile;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LocalFilePreviewActivity_ViewBinder implements ViewBinder<LocalFilePreviewActivity> {

  @Override public Unbinder bind(Finder finder, LocalFilePreviewActivity target, Object source) {
    return new LocalFilePreviewActivity_ViewBinding<>(target, finder, source);
  }
}
