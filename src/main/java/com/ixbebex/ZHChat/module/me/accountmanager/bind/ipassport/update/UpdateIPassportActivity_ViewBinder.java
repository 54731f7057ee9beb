/*
 * Entry point ButterKnife uses to bind UpdateIPassportActivity: each bind call builds a fresh
 * UpdateIPassportBinding, which the caller later releases through the returned Unbinder.
 */
package com.ixbebex.ZHChat.module.me.accountmanager.bind.ipassport.update;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UpdateIPassportActivity_ViewBinder implements ViewBinder<UpdateIPassportActivity> {
    @Override
    public Unbinder bind(Finder finder, UpdateIPassportActivity target, Object source) {
        return new UpdateIPassportBinding<>(target, finder, source);
    }
}
