/*
 * Creates the MultiLoginActivityUnbinder, which binds the activity's views at once and is returned
 * for a later unbind call.
 */
package com.ixbebex.ZHChat.module.multimodallogin;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MultiLoginActivity_ViewBinder implements ViewBinder<MultiLoginActivity> {
    @Override
    public Unbinder bind(Finder finder, MultiLoginActivity target, Object source) {
        return new MultiLoginActivityUnbinder<>(target, finder, source);
    }
}
