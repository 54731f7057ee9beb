/*
 * Lets ButterKnife bind MultiLoginFragment by returning a new MultiLoginFragmentUnbinder, which
 * does all of the lookups and listener setup in its constructor.
 */
package com.ixbebex.ZHChat.module.multimodallogin.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MultiLoginFragment_ViewBinder implements ViewBinder<MultiLoginFragment> {
    @Override
    public Unbinder bind(Finder finder, MultiLoginFragment target, Object source) {
        return new MultiLoginFragmentUnbinder<>(target, finder, source);
    }
}
