package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Hands the binding of the annotated views of DatumBaseTabItemFragment to
 * DatumBaseTabItemFragmentBinding.
 */
public final class DatumBaseTabItemFragment_ViewBinder implements ViewBinder<DatumBaseTabItemFragment> {
    @Override
    public Unbinder bind(Finder finder, DatumBaseTabItemFragment target, Object source) {
        return new DatumBaseTabItemFragmentBinding<>(target, finder, source);
    }
}
