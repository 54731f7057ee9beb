/*
 * Gives ButterKnife a binder for DepthGraphSettingDarkFragment. bind creates its ViewBinding over
 * source and returns it as the Unbinder that the caller keeps for later release.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DepthGraphSettingDarkFragment_ViewBinder implements ViewBinder<DepthGraphSettingDarkFragment> {

    @Override
    public Unbinder bind(Finder finder, DepthGraphSettingDarkFragment target, Object source) {
        return new DepthGraphSettingDarkFragment_ViewBinding<>(target, finder, source);
    }
}
