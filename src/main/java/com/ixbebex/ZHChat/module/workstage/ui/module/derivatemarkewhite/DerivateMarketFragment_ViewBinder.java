/*
 * Binds the fragment's views for ButterKnife by returning an ActivityViewBinder built from the
 * target, finder and source.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivatemarkewhite;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 *
 * 工作台 --> 衍生品行情
 */

public final class DerivateMarketFragment_ViewBinder implements ViewBinder<DerivateMarketFragment> {
  @Override
  public Unbinder bind(Finder finder, DerivateMarketFragment target, Object source) {
    return new ActivityViewBinder<>(target, finder, source);
  }
}
