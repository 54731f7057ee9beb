/*
 * Butter Knife entry point that binds the share activity by creating a ReceiverOutSideShareBinder
 * for the given source.
 */
package com.ixbebex.ZHChat.module.share;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ReceiverOutSideShareAcitivity_ViewBinder implements ViewBinder<ReceiverOutSideShareAcitivity> {
  @Override
  public Unbinder bind(Finder finder, ReceiverOutSideShareAcitivity target, Object source) {
    return new ReceiverOutSideShareBinder<>(target, finder, source);
  }
}
