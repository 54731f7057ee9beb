/*
 * Binds the real-time fragment's graph banner and settings icon into its fields and clears them in
 * unbind. The binder needs the same two ids as the history binder. Construction fails if either
 * view is missing, and unbind may run only once.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.GraphBannerView;

public class RealTimeFragmentBinder<T extends RealTimeFragment> implements Unbinder {
    protected T target;

    public RealTimeFragmentBinder(T target, Finder finder, Object source) {
        this.target = target;

        target.graph_banner = finder.findRequiredViewAsType(source, R.id.graph_banner, "field 'graph_banner'", GraphBannerView.class);
        target.iv_setting = finder.findRequiredViewAsType(source, R.id.iv_setting, "field 'iv_setting'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so callers must unbind exactly
        // once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.graph_banner = null;
        target.iv_setting = null;

        this.target = null;
    }
}
