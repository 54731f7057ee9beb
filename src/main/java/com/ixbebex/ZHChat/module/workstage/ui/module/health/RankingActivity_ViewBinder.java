/*
 * Handles ButterKnife binding for a RankingActivity by returning a new RankingBinder built from
 * the target, the finder and the source.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.health;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RankingActivity_ViewBinder implements ViewBinder<RankingActivity> {
    @Override
    public Unbinder bind(Finder finder, RankingActivity target, Object source) {
        return new RankingBinder<>(target, finder, source);
    }
}
