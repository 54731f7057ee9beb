/*
 * Butter Knife binder that hands the binding of an IndexMarketEntranceFragment to
 * IndexMarketEntranceFragmentBinder and returns it as the Unbinder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.index;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class IndexMarketEntranceFragment_ViewBinder implements ViewBinder<IndexMarketEntranceFragment> {
    @Override
    public Unbinder bind(Finder finder, final IndexMarketEntranceFragment target, Object source) {
        return new IndexMarketEntranceFragmentBinder<>(target, finder, source);
    }
}
