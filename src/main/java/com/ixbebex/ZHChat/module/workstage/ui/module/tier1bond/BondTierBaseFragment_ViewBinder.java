/*
 * Butter Knife binder for BondTierBaseFragment: it passes the finder, target and source to a new
 * BondTierBaseFragmentBinding and returns it as the Unbinder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BondTierBaseFragment_ViewBinder implements ViewBinder<BondTierBaseFragment> {
    @Override
    public Unbinder bind(Finder finder, BondTierBaseFragment target, Object source) {
        return new BondTierBaseFragmentBinding<>(target, finder, source);
    }
}
