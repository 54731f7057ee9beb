/*
 * Binds and unbinds the grid list of a WHFragment subclass. The constructor looks up the required
 * RecyclerView with id grid_view in source and stores it in the fragment's gridView field. unbind
 * clears that field and drops the target, so a second unbind throws IllegalStateException.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class BrokerFragmentBinding<T extends WHFragment> implements Unbinder {
    protected T target;

    public BrokerFragmentBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.gridView = finder.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.gridView = null;

        this.target = null;
    }
}
