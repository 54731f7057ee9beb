/*
 * Entry point ButterKnife calls for BindEmailActivity. It returns a BindEmailActivityBinding that
 * does the lookups and whose unbind reverses them.
 */
package com.ixbebex.ZHChat.module.me.accountmanager.bind.email;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BindEmailActivity_ViewBinder implements ViewBinder<BindEmailActivity> {
    @Override
    public Unbinder bind(Finder finder, BindEmailActivity target, Object source) {
        return new BindEmailActivityBinding<>(target, finder, source);
    }
}
