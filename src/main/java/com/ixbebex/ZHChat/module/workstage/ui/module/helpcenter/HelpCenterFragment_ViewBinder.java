/*
 * Butter Knife view binder for HelpCenterFragment: bind passes the fragment, finder and source
 * object to a new HelpCenterFragmentUnbinder and returns it.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.helpcenter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HelpCenterFragment_ViewBinder implements ViewBinder<HelpCenterFragment> {
    @Override
    public Unbinder bind(Finder finder, HelpCenterFragment helpCenterFragment, Object obj) {
        return new HelpCenterFragmentUnbinder<>(helpCenterFragment, finder, obj);
    }
}
