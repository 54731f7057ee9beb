/*
 * Fills five view fields of the target fragment when constructed and sets each one back to null on
 * unbind. Every lookup is required, so a layout missing any of these ids fails at construction
 * rather than later. The binder can be used once: after unbind it holds no target, and a second
 * unbind throws.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.fragment;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MemberInvoiceInfoFragmentBinder<T extends MemberInvoiceInfoFragment> implements Unbinder {
    protected T target;

    public MemberInvoiceInfoFragmentBinder(T target, Finder finder, Object source) {
        this.target = target;
        target.recyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.tv_filter = finder.findRequiredViewAsType(source, R.id.tv_filter, "field 'tv_filter'", TextView.class);
        target.rl_no_data = finder.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rl_no_data'", RelativeLayout.class);
        // The refreshLayout field is bound from the smart_refresh id. The field and id names
        // differ, so search by id when changing the layout.
        target.refreshLayout = finder.findRequiredViewAsType(source, R.id.smart_refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.filter_parent = finder.findRequiredViewAsType(source, R.id.filter_parent, "field 'filter_parent'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Each field set in the constructor is cleared below. A new field bound above needs a
        // matching null here, or the fragment keeps that view after unbind.
        MemberInvoiceInfoFragment memberInvoiceInfoFragment = this.target;
        if (memberInvoiceInfoFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        memberInvoiceInfoFragment.recyclerView = null;
        memberInvoiceInfoFragment.tv_filter = null;
        memberInvoiceInfoFragment.rl_no_data = null;
        memberInvoiceInfoFragment.refreshLayout = null;
        memberInvoiceInfoFragment.filter_parent = null;
        this.target = null;
    }
}
