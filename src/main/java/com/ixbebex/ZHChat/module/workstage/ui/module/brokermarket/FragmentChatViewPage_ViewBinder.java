/*
 * Supplies the view binding for FragmentChatViewPage by returning a ChatViewPageBinding, built
 * from the target, finder and source, as its Unbinder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragmentChatViewPage_ViewBinder implements ViewBinder<com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.FragmentChatViewPage> {
  @Override
  public Unbinder bind(Finder finder, com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.FragmentChatViewPage target, Object source) {
    return new ChatViewPageBinding<>(target, finder, source);
  }
}
