/*
 * Wires the views of a BidDetailsFragment into its fields and releases them again. The constructor
 * looks up each view by its resource id through the Finder, which fails on a missing view, and
 * stores it straight into the fragment's field. unbind sets those same fields to null and drops
 * the fragment reference, so it can succeed only once.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.detail;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class BidDetailsFragmentUnbinder<T extends BidDetailsFragment> implements Unbinder {
    protected T target;

    /**
     * Every lookup is required, so the layout given as source must contain all nine ids, or
     * construction stops at the first one that is missing.
     */
    public BidDetailsFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        target.tv_bond_name = finder.findRequiredViewAsType(source, R.id.tv_bond_name, "field 'tv_bond_name'", TextView.class);
        target.tv_bond_short_name = finder.findRequiredViewAsType(source, R.id.tv_bond_short_name, "field 'tv_bond_short_name'", TextView.class);
        target.tv_bond_code = finder.findRequiredViewAsType(source, R.id.tv_bond_code, "field 'tv_bond_code'", TextView.class);
        target.tv_issuer = finder.findRequiredViewAsType(source, R.id.tv_issuer, "field 'tv_issuer'", TextView.class);
        target.tv_term = finder.findRequiredViewAsType(source, R.id.tv_term, "field 'tv_term'", TextView.class);
        target.tv_issuance_scale = finder.findRequiredViewAsType(source, R.id.tv_issuance_scale, "field 'tv_issuance_scale'", TextView.class);
        target.tv_key1 = finder.findRequiredViewAsType(source, R.id.tv_key1, "field 'tv_key1'", TextView.class);
        target.tv_value1 = finder.findRequiredViewAsType(source, R.id.tv_value1, "field 'tv_value1'", TextView.class);
        target.iv_type = finder.findRequiredViewAsType(source, R.id.iv_type, "field 'iv_type'", ImageView.class);

    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target already null and throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.tv_bond_name = null;
        target.tv_bond_short_name = null;
        target.tv_bond_code = null;
        target.tv_issuer = null;
        target.tv_term = null;
        target.tv_issuance_scale = null;
        target.tv_key1 = null;
        target.tv_value1 = null;
        target.iv_type = null;
        this.target = null;
    }
}
