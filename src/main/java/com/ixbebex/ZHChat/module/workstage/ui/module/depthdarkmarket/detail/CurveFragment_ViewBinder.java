/*
 * Creates the Unbinder for a CurveFragment by building a CurveFragmentBinder from the fragment,
 * the finder and the source object.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CurveFragment_ViewBinder implements ViewBinder<CurveFragment> {
    @Override
    public Unbinder bind(Finder finder, CurveFragment curveFragment, Object obj) {
        return new CurveFragmentBinder<>(curveFragment, finder, obj);
    }
}
