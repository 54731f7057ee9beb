package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BondMarketDetailFragment_ViewBinder implements ViewBinder<BondMarketDetailFragment> {
    @Override
    public Unbinder bind(Finder finder, BondMarketDetailFragment target, Object source) {
        // ButterKnife calls this to bind the fragment's views. It returns an unbinder holding
        // target, finder and source.
        return new DetailFragmentUnbinder<>(target, finder, source);
    }
}
