/*
 * Implements ButterKnife's ViewBinder for WHFragment by passing the finder, target and source to a
 * new BrokerFragmentBinding, which it returns as the Unbinder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WHFragment_ViewBinder implements ViewBinder<WHFragment> {
    @Override
    public Unbinder bind(final Finder finder, final WHFragment target, final Object source) {
        return new BrokerFragmentBinding<>(target, finder, source);
    }
}
