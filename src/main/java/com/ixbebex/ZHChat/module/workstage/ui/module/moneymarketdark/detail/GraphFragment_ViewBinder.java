/*
 * Creates the binding for a GraphFragment by passing target, finder and source to
 * GraphFragmentUnbinder, and returns it.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GraphFragment_ViewBinder implements ViewBinder<GraphFragment> {
  @Override
  public Unbinder bind(Finder finder, GraphFragment target, Object source) {
    return new GraphFragmentUnbinder<>(target, finder, source);
  }
}
