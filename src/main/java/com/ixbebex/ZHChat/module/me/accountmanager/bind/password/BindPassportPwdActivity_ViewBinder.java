/*
 * Entry point ButterKnife uses to bind BindPassportPwdActivity, returning a new
 * BindPassportPwdBinding whose unbind releases the views it set.
 */
package com.ixbebex.ZHChat.module.me.accountmanager.bind.password;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BindPassportPwdActivity_ViewBinder implements ViewBinder<BindPassportPwdActivity> {
    @Override
    public Unbinder bind(Finder finder, BindPassportPwdActivity target, Object source) {
        return new BindPassportPwdBinding<>(target, finder, source);
    }
}
