/*
 * ButterKnife uses this as a factory. Each bind call creates a SearchFileFragementUnbinder, which
 * sets the fragment's views at once and is returned for unbinding later.
 */
package com.ixbebex.ZHChat.module.home.innerfile;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchFileFragement_ViewBinder implements ViewBinder<SearchFileFragement> {
    public SearchFileFragement_ViewBinder() {
    }

    @Override
    public Unbinder bind(Finder finder, SearchFileFragement target, Object source) {
        return new SearchFileFragementUnbinder<>(target, finder, source);
    }
}
