/*
 * Butterknife entry point for ChatMessageActivity: bind builds the unbinder, whose constructor
 * does every lookup and listener wiring, and hands it back so the caller can later call unbind.
 */
package com.ixbebex.ZHChat.module.home.chatmessage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatMessageActivity_ViewBinder implements ViewBinder<ChatMessageActivity> {
  @Override
  public Unbinder bind(Finder finder, ChatMessageActivity target, Object source) {
    return new ChatMessageActivity_Unbinder<>(target, finder, source);
  }
}
