package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Entry point the binding library uses for this fragment; it only creates the matching
 * ViewBinding.
 */
public final class DepthDarkMarketListFragment_ViewBinder implements ViewBinder<DepthDarkMarketListFragment> {

    @Override
    public Unbinder bind(Finder finder, DepthDarkMarketListFragment target, Object source) {
        return new DepthDarkMarketListFragment_ViewBinding<>(target, finder, source);
    }
}
