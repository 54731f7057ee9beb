/*
 * Hooks AreaFinancePageFragment into the view-binding library by returning an unbinder built from
 * the target, finder and source.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AreaFinancePageFragment_ViewBinder implements ViewBinder<AreaFinancePageFragment>{

    @Override
    public Unbinder bind(Finder finder, AreaFinancePageFragment target, Object source) {
        return new AreaFinancePageFragmentUnbinder<>(target, finder, source);
    }
}
