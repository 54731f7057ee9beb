/*
 * Butterknife view binder for AcademyCourseDetailFragment; bind passes the target, finder and
 * source to a new AcademyCourseDetailBinder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AcademyCourseDetailFragment_ViewBinder implements ViewBinder<AcademyCourseDetailFragment> {
    @Override
    public Unbinder bind(Finder finder, AcademyCourseDetailFragment target, Object source) {
        return new AcademyCourseDetailBinder<>(target, finder, source);
    }
}
