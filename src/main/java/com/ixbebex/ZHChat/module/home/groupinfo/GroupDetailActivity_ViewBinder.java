/*
 * Gives ButterKnife the binder for GroupDetailActivity; the returned unbinder binds the views in
 * its constructor and clears them on unbind.
 */
package com.ixbebex.ZHChat.module.home.groupinfo;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * desc   : 群发详情
 */

public final class GroupDetailActivity_ViewBinder implements ViewBinder<GroupDetailActivity> {
    @Override
    public Unbinder bind(Finder finder, GroupDetailActivity target, Object source) {
        return new GroupDetailUnbinder<>(target, finder, source);
    }
}
