/*
 * Entry point ButterKnife calls for CreateIPassportActivity. It returns the
 * CreateIPassportActivityBinding whose unbind later reverses the lookups and listeners.
 */
package com.ixbebex.ZHChat.module.me.accountmanager.bind.ipassport;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CreateIPassportActivity_ViewBinder implements ViewBinder<CreateIPassportActivity> {
    @Override
    public Unbinder bind(Finder finder, CreateIPassportActivity target, Object source) {
        return new CreateIPassportActivityBinding<>(target, finder, source);
    }
}
