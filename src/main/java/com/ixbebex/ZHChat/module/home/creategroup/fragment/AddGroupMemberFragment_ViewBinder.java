/*
 * Butter Knife binder whose bind creates an AddGroupMemberUnbinder; that constructor performs the
 * view lookups.
 */
package com.ixbebex.ZHChat.module.home.creategroup.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddGroupMemberFragment_ViewBinder implements ViewBinder<AddGroupMemberFragment> {
    @Override
    public Unbinder bind(Finder finder, AddGroupMemberFragment target, Object source) {
        return new AddGroupMemberUnbinder<>(target, finder, source);
    }
}
