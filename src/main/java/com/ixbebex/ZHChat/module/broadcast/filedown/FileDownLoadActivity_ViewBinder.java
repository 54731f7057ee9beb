/*
 * A Butter Knife view binder for FileDownLoadActivity. bind hands the target and source to a
 * FileDownLoadViewUnbinder, which assigns the views.
 */
package com.ixbebex.ZHChat.module.broadcast.filedown;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FileDownLoadActivity_ViewBinder implements ViewBinder<FileDownLoadActivity> {
  @Override
  public Unbinder bind(Finder finder, FileDownLoadActivity target, Object source) {
    return new FileDownLoadViewUnbinder<>(target, finder, source);
  }
}
