/*
 * Connects Butter Knife's view binding for DatumProductEntranceFragment to
 * DatumProductEntranceFragmentBinding, which receives the target, finder and source.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DatumProductEntranceFragment_ViewBinder implements ViewBinder<DatumProductEntranceFragment> {
    @Override
    public Unbinder bind(Finder finder, DatumProductEntranceFragment target, Object source) {
        return new DatumProductEntranceFragmentBinding<>(target, finder, source);
    }
}
