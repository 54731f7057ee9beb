/*
 * Implements ButterKnife's ViewBinder for SearchDarkFragment by creating the unbinder, whose
 * constructor performs every view lookup.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.search;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchDarkFragment_ViewBinder implements ViewBinder<SearchDarkFragment> {
    @Override
    public Unbinder bind(Finder finder, SearchDarkFragment target, Object source) {
        return new SearchDarkFragmentUnbinder<>(target, finder, source);
    }
}
