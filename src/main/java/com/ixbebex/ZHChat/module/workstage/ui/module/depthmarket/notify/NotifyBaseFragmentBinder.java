/*
 * Binds the notification base fragment's shared views by id into its fields when constructed, and
 * clears them on unbind(), following the ButterKnife Unbinder pattern. Each lookup asks for a
 * required view, so a layout lacking any of these ids fails during binding.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.view.NotifyHeader;

public class NotifyBaseFragmentBinder<T extends NotifyBaseFragment> implements Unbinder {

    /**
     * Set to null by unbind(); a second unbind() call then finds null and throws
     * IllegalStateException.
     */
    protected T target;

    /**
     * Every view is looked up in source through the finder, and the field name in each message
     * identifies which required view was absent.
     */
    public NotifyBaseFragmentBinder(T target, Finder finder, Object source) {
        this.target = target;

        target.viewContent = finder.findRequiredViewAsType(source, R.id.content_view, "field 'viewContent'", FrameLayout.class);
        target.mTypeTv = finder.findRequiredViewAsType(source, R.id.tvType, "field 'mTypeTv'", TextView.class);
        target.mTitleTv2 = finder.findRequiredViewAsType(source, R.id.tvTitle2, "field 'mTitleTv2'", TextView.class);
        target.open_notify_view = finder.findRequiredView(source, R.id.open_notify_view, "field 'open_notify_view'");
        target.tv_to_open = finder.findRequiredView(source, R.id.tv_to_open, "field 'tv_to_open'");
        target.delete = finder.findRequiredView(source, R.id.delete, "field 'delete'");
        target.notifyHeader = finder.findRequiredViewAsType(source, R.id.notify_data_header, "field 'notifyHeader'", NotifyHeader.class);
        target.titleBar = finder.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
        target.ll_head = finder.findRequiredViewAsType(source, R.id.ll_head, "field 'll_head'", LinearLayout.class);
        target.split_view = finder.findRequiredView(source, R.id.split_view, "field 'split_view'");
    }

    @Override
    public void unbind() {
        // Read into a local so the check and the clearing use one reference; this.target is nulled
        // last, which marks the binder as spent.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.viewContent = null;
        target.mTypeTv = null;
        target.mTitleTv2 = null;
        target.open_notify_view = null;
        target.tv_to_open = null;
        target.delete = null;
        target.notifyHeader = null;
        target.titleBar = null;
        target.ll_head = null;
        target.split_view = null;

        this.target = null;
    }

}
