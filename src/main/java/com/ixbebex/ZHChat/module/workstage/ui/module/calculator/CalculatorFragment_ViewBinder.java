/*
 * Supplies ButterKnife's binder for CalculatorFragment: each bind call wraps the target, finder
 * and source in a new CalculatorFragmentBinding and returns it as the Unbinder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.calculator;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife 视图绑定器
 */
public final class CalculatorFragment_ViewBinder implements ViewBinder<CalculatorFragment> {
    @Override
    public Unbinder bind(
            Finder finder,
            CalculatorFragment target,
            Object source) {
        return new CalculatorFragmentBinding<>(target, finder, source);
    }
}
