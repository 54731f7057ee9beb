/*
 * Binds the curve fragment's views by resource id into the target's fields and clears them again
 * in unbind, through Butter Knife's Unbinder contract. Call the constructor once after the layout
 * exists, and call unbind at most once.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.GraphBannerView;

public class CurveFragmentBinder<T extends CurveFragment> implements Unbinder {
    protected T target;

    public CurveFragmentBinder(T target, Finder finder, Object source) {
        this.target = target;

        // Each required lookup fails at once if the id is absent from the source. The quoted
        // string only names the field in that error.
        target.graph_banner = finder.findRequiredViewAsType(source, R.id.graph_banner, "field 'graph_banner'", GraphBannerView.class);
        target.tvDescription = finder.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
        target.tv_arrow_down = finder.findRequiredViewAsType(source, R.id.tv_arrow_down, "field 'tv_arrow_down'", TextView.class);
        target.tv_arrow_down2 = finder.findRequiredViewAsType(source, R.id.tv_arrow_down2, "field 'tv_arrow_down2'", TextView.class);
        // view_worn and ll_top are looked up without a type, so they are stored as plain View and
        // no cast can fail.
        target.view_worn = finder.findRequiredView(source, R.id.view_worn, "field 'view_worn'");
        target.ll_top = finder.findRequiredView(source, R.id.ll_top, "field 'll_top'");
        target.mShowimeTv = finder.findRequiredViewAsType(source, R.id.tv_showtime, "field 'mShowimeTv'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run. A second call therefore throws instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.graph_banner = null;
        target.tvDescription = null;
        target.tv_arrow_down = null;
        target.tv_arrow_down2 = null;
        target.view_worn = null;
        target.ll_top = null;
        target.mShowimeTv = null;

        this.target = null;
    }
}
