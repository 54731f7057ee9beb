/*
 * Butter Knife binder that hands the binding of an IndexBaseTabFragment to
 * IndexBaseTabFragmentBinder and returns it as the Unbinder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.index;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class IndexBaseTabFragment_ViewBinder implements ViewBinder<IndexBaseTabFragment> {
    @Override
    public Unbinder bind(Finder finder, final IndexBaseTabFragment target, Object source) {
        return new IndexBaseTabFragmentBinder<>(target, finder, source);
    }
}
