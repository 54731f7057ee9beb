/*
 * ButterKnife calls this factory to bind the fragment. Each call builds a
 * SearchUserCheckFragmentUnbinder, whose constructor sets the views, and returns it for unbinding
 * later.
 */
package com.ixbebex.ZHChat.module.home.searchuser;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchUserCheckFragment_ViewBinder implements ViewBinder<SearchUserCheckFragment> {
    public SearchUserCheckFragment_ViewBinder() {
    }

    @Override
    public Unbinder bind(Finder finder, SearchUserCheckFragment target, Object source) {
        return new SearchUserCheckFragmentUnbinder<>(target, finder, source);
    }
}
