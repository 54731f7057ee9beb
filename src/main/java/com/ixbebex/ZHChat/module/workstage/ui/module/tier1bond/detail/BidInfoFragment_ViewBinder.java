/*
 * Implements ButterKnife's ViewBinder for BidInfoFragment by passing the target, finder and source
 * to a new BidInfoFragmentUnbinder and returning it as the Unbinder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BidInfoFragment_ViewBinder implements ViewBinder<BidInfoFragment> {

    @Override
    public Unbinder bind(Finder finder, BidInfoFragment target, Object source) {
        return new BidInfoFragmentUnbinder<>(target, finder, source);
    }
}
