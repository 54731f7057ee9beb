/*
 * Binds a GraphFragment's graph_banner view when constructed and releases it on unbind.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.GraphBannerView;

public class GraphFragmentUnbinder<T extends GraphFragment> implements Unbinder {
    protected T target;

    /**
     * The banner is looked up by id in source and cast to GraphBannerView; the quoted field name
     * labels the finder's error if the view is missing.
     */
    public GraphFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.graph_banner = (GraphBannerView) finder.findRequiredViewAsType(source, R.id.graph_banner, "field 'graph_banner'", GraphBannerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.graph_banner = null;
            this.target = null;
        }
    }
}
