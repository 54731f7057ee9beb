/*
 * Connects FileListActivity to its binder: each bind call creates a new FileListActivityUnbinder
 * over the target and source.
 */
package com.ixbebex.ZHChat.module.home.innerfile;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FileListActivity_ViewBinder implements ViewBinder<FileListActivity> {
  @Override public Unbinder bind(Finder finder, FileListActivity target, Object source) {
    return new FileListActivityUnbinder<>(target, finder, source);
  }
}
