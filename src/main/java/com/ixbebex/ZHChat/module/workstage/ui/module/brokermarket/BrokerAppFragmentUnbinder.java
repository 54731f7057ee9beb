/*
 * Binds the left image view and the broker tab layout into a BrokerAppFragment's fields when
 * constructed. unbind clears those fields and the stored target, and it may run only once.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.view.BrokerTabLayout;

public class BrokerAppFragmentUnbinder<T extends BrokerAppFragment> implements Unbinder {
    protected T target;
    public BrokerAppFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mIvLeft = finder.findRequiredViewAsType(source, R.id.ivLeft, "field 'mIvLeft'", AppCompatImageView.class);
        target.tabLayout = finder.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", BrokerTabLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The first unbind sets target to null at its end, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvLeft = null;
        target.tabLayout = null;

        this.target = null;
    }
}
