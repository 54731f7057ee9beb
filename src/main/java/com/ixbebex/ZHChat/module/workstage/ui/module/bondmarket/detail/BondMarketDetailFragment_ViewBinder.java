package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BondMarketDetailFragment_ViewBinder implements ViewBinder<BondMarketDetailFragment> {
    @Override
    public Unbinder bind(Finder finder, BondMarketDetailFragment target, Object source) {
        // ButterKnife calls this from BaseFragment. The fragment looks its views up itself and has
        // no bound fields, so there is nothing to bind or unbind.
        return Unbinder.EMPTY;
    }
}
