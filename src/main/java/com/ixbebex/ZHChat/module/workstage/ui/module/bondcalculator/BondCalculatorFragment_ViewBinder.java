/*
 * Builds the view bindings for the bond calculator fragment by handing each bind request to
 * ViewBindingImpl, which does all the lookups and listener wiring.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * =======================================
 *
 * @Description: 债券计算器里面
 * =======================================
 */
public final class BondCalculatorFragment_ViewBinder implements ViewBinder<BondCalculatorFragment> {
    @Override
    public Unbinder bind(Finder finder, BondCalculatorFragment target, Object source) {
        // The returned Unbinder must be unbound once, when the fragment is done with its views, to
        // release its fields and click listeners.
        return new ViewBindingImpl<>(target, finder, source);
    }

}
