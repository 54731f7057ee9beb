/*
 * ButterKnife entry point that binds AddGroupFragment's views by building an
 * AddGroupFragmentUnbinder and returns it for later release.
 */
package com.ixbebex.ZHChat.module.find.group;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddGroupFragment_ViewBinder
        implements ViewBinder<AddGroupFragment> {
    @Override
    public Unbinder bind(Finder finder, AddGroupFragment target, Object source) {
        return new AddGroupFragmentUnbinder<>(target, finder, source);
    }
}
