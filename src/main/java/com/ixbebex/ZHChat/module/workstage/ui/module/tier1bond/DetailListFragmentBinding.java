/*
 * Binds the required recyclerView and empty_view of a DetailListFragment, then nulls both and
 * drops the target on unbind, so a second unbind throws IllegalStateException.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class DetailListFragmentBinding<T extends DetailListFragment> implements Unbinder {
    protected T target;

    public DetailListFragmentBinding(T target, Finder finder, Object source) {
        this.target = target;
        target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // empty_view is bound as a plain View with no type check, while recyclerView must be a
        // RecyclerView.
        target.empty_view = finder.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;
        target.empty_view = null;

        this.target = null;
    }
}
