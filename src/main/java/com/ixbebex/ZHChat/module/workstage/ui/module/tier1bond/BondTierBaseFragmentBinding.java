/*
 * Binds the required pageView LinearLayout of a BondTierBaseFragment and clears it on unbind; a
 * second unbind throws IllegalStateException.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class BondTierBaseFragmentBinding<T extends BondTierBaseFragment> implements Unbinder {
    protected T target;

    public BondTierBaseFragmentBinding(T target, Finder finder, Object source) {
        this.target = target;
        // Fails if the layout has no pageView or it is not a LinearLayout.
        target.pageView = finder.findRequiredViewAsType(source, R.id.pageView, "field 'pageView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.pageView = null;

        this.target = null;
    }
}
