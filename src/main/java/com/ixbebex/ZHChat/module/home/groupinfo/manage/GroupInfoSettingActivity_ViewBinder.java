/*
 * ButterKnife entry point for GroupInfoSettingActivity that creates the Unbinder, which binds its
 * views immediately.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.manage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GroupInfoSettingActivity_ViewBinder implements ViewBinder<GroupInfoSettingActivity> {
    @Override
    public Unbinder bind(Finder finder, GroupInfoSettingActivity target, Object source) {
        return new GroupInfoSettingActivityUnbinder<>(target, finder, source);
    }
}
