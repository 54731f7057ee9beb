/*
 * Lets ButterKnife bind a SearchActivity by creating a SearchActivityBinder, whose unbind later
 * clears the bindings.
 */
package com.ixbebex.ZHChat.module.search;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchActivity_ViewBinder implements ViewBinder<SearchActivity> {
    @Override
    public Unbinder bind(Finder finder, SearchActivity target, Object source) {
        return new SearchActivityBinder<>(target, finder, source);
    }
}
