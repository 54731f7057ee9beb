/*
 * Butter Knife entry point for ApplyToEnterGroupActivity: bind returns an unbinder that has
 * already assigned the activity's views.
 */
package com.ixbebex.ZHChat.module.groupchat;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ApplyToEnterGroupActivity_ViewBinder implements ViewBinder<ApplyToEnterGroupActivity> {
    @Override
    public Unbinder bind(Finder finder, ApplyToEnterGroupActivity target, Object source) {
        return new ApplyToEnterGroupActivityUnbinder<>(target, finder, source);
    }
}
