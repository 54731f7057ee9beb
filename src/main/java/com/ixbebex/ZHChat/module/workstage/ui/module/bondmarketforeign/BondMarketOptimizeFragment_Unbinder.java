/*
 * Binds the tab RadioGroup and the ViewPager of the optimized quote fragment from the source by
 * id, and clears both on unbind. Both views are required, so binding fails if either is missing or
 * has the wrong type.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign;

import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class BondMarketOptimizeFragment_Unbinder<T extends BondMarketOptimizeFragment> implements Unbinder {
    protected T target;

    public BondMarketOptimizeFragment_Unbinder(T target, Finder finder, Object source) {
        this.target = target;
        target.mBondBrokerRadio = finder.findRequiredViewAsType(source, R.id.bond_market_tab, "field 'mBondBrokerRadio'", RadioGroup.class);
        target.mViewPager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws, since target is null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mBondBrokerRadio = null;
        target.mViewPager = null;
        this.target = null;
    }
}
