/*
 * A Butter Knife ViewBinder for DeleteGroupHairMemberActivity. bind passes the target, finder and
 * source to a new DeleteGroupHairMemberActivityBinding and returns that object as the Unbinder.
 */
package com.ixbebex.ZHChat.module.home.creategroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeleteGroupHairMemberActivity_ViewBinder implements ViewBinder<DeleteGroupHairMemberActivity> {
    @Override public Unbinder bind(Finder finder, DeleteGroupHairMemberActivity target, Object source) {
        return new DeleteGroupHairMemberActivityBinding<>(target, finder, source);
    }
}
