/*
 * Butter Knife binder for DetailListFragment: it passes the finder, target and source to a new
 * DetailListFragmentBinding and returns it as the Unbinder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DetailListFragment_ViewBinder implements ViewBinder<DetailListFragment> {
    @Override
    public Unbinder bind(Finder finder, DetailListFragment target, Object source) {
        return new DetailListFragmentBinding<>(target, finder, source);
    }
}
