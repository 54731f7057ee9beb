package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.search;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife entry point; all binding happens in the SearchFragmentUnbinder constructor.
 */
public final class SearchFragment_ViewBinder implements ViewBinder<SearchFragment> {
    @Override
    public Unbinder bind(Finder finder, SearchFragment target, Object source) {
        return new SearchFragmentUnbinder<>(target, finder, source);
    }
}
