package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Hands the binding of the annotated views of DatumTabFragment to DatumTabFragmentBinding.
 */
public final class DatumTabFragment_ViewBinder implements ViewBinder<DatumTabFragment> {
    @Override
    public Unbinder bind(Finder finder, DatumTabFragment target, Object source) {
        return new DatumTabFragmentBinding<>(target, finder, source);
    }
}
