package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DepthGraphSettingFragment_ViewBinder implements ViewBinder<DepthGraphSettingFragment> {
    @Override
    public Unbinder bind(Finder finder, DepthGraphSettingFragment depthGraphSettingFragment, Object obj) {
        // Returns a new unbinder per bind. The caller keeps it and calls unbind once, when the
        // views are destroyed.
        return new DepthGraphSettingFragmentBinder<>(depthGraphSettingFragment, finder, obj);
    }
}
