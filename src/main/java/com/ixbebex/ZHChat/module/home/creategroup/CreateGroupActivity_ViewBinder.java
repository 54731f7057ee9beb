/*
 * A Butter Knife ViewBinder for CreateGroupActivity. Each bind call returns a new
 * CreateGroupActivityUnbinder, which finds and wires the views in its constructor.
 */
package com.ixbebex.ZHChat.module.home.creategroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CreateGroupActivity_ViewBinder implements ViewBinder<CreateGroupActivity> {
    @Override public Unbinder bind(Finder finder, CreateGroupActivity target, Object source) {
        return new CreateGroupActivityUnbinder<>(target, finder, source);
    }
}
