/*
 * Butter Knife ViewBinder for NotifyBaseFragment: bind passes the target, finder and source to
 * NotifyBaseFragmentBinder and returns it as the Unbinder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NotifyBaseFragment_ViewBinder implements ViewBinder<NotifyBaseFragment> {
    @Override
    public Unbinder bind(Finder finder, NotifyBaseFragment target, Object source) {
        return new NotifyBaseFragmentBinder<>(target, finder, source);
    }
}
