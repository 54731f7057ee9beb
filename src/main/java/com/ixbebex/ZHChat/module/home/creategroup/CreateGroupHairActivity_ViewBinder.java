/*
 * A Butter Knife ViewBinder for CreateGroupHairActivity. bind passes the target, finder and source
 * to a new CreateGroupHairActivityBinding and returns it as the Unbinder.
 */
package com.ixbebex.ZHChat.module.home.creategroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CreateGroupHairActivity_ViewBinder implements ViewBinder<CreateGroupHairActivity> {
    @Override public Unbinder bind(Finder finder, CreateGroupHairActivity target, Object source) {
        return new CreateGroupHairActivityBinding<>(target, finder, source);
    }
}
