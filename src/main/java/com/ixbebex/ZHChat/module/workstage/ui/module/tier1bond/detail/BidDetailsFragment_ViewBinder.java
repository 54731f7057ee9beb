/*
 * Links the fragment to ButterKnife: bind passes the target, finder and source to a new
 * BidDetailsFragmentUnbinder and returns it as the Unbinder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * <b>功能描述：</b> BidDetailsFragment 的 ButterKnife 视图绑定器<br>
 */
public final class BidDetailsFragment_ViewBinder implements ViewBinder<BidDetailsFragment> {

    @Override
    public Unbinder bind(Finder finder, BidDetailsFragment target, Object source) {
        return new BidDetailsFragmentUnbinder<>(target, finder, source);
    }
}
