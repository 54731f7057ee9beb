/*
 * Implements ButterKnife's ViewBinder for InterestRateDetailsFragment by passing the target,
 * finder and source to a new InterestRateDetailsFragmentBinding and returning that object as the
 * Unbinder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InterestRateDetailsFragment_ViewBinder implements ViewBinder<InterestRateDetailsFragment> {

    @Override
    public Unbinder bind(Finder finder, InterestRateDetailsFragment target, Object source) {
        return new InterestRateDetailsFragmentBinding<>(target, finder, source);
    }
}
