/*
 * Binds the header and content views of a NotifyDarkBaseFragment into its fields through a
 * ButterKnife Finder, and clears them again on unbind. The constructor looks up each view by id in
 * the given source, and the Finder raises an error when a required view is missing or has the
 * wrong type. unbind nulls every bound field and then the target. A second unbind therefore throws
 * IllegalStateException rather than touching a fragment whose views are already cleared.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.notify;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.notify.view.NotifyHeaderDark;

public class NotifyDarkViewBinder<T extends NotifyDarkBaseFragment> implements Unbinder {
    protected T target;

    public NotifyDarkViewBinder(T target, Finder finder, Object source) {
        this.target = target;

        // Each description string names the target field and appears in the Finder's error message
        // when that view cannot be found.
        target.viewContent = finder.findRequiredViewAsType(source, R.id.content_view, "field 'viewContent'", FrameLayout.class);
        target.mTypeTv = finder.findRequiredViewAsType(source, R.id.tvType, "field 'mTypeTv'", TextView.class);
        target.mTitleTv2 = finder.findRequiredViewAsType(source, R.id.tvTitle2, "field 'mTitleTv2'", TextView.class);
        target.open_notify_view = finder.findRequiredView(source, R.id.open_notify_view, "field 'open_notify_view'");
        target.tv_to_open = finder.findRequiredView(source, R.id.tv_to_open, "field 'tv_to_open'");
        target.delete = finder.findRequiredView(source, R.id.delete, "field 'delete'");
        target.notifyHeader = finder.findRequiredViewAsType(source, R.id.notify_data_header, "field 'notifyHeader'", NotifyHeaderDark.class);
        target.titleBar = finder.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
        target.ll_head = finder.findRequiredViewAsType(source, R.id.ll_head, "field 'll_head'", LinearLayout.class);
        target.mTradeTv = finder.findRequiredViewAsType(source, R.id.tv_trade, "field 'mTradeTv'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is copied locally before the null check, because this.target is reset to null
        // at the end as the "already unbound" marker.
        T target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.viewContent = null;
        target.mTypeTv = null;
        target.mTitleTv2 = null;
        target.open_notify_view = null;
        target.tv_to_open = null;
        target.delete = null;
        target.notifyHeader = null;
        target.titleBar = null;
        target.ll_head = null;
        target.mTradeTv = null;
        // Clearing the target makes any later unbind call fail fast.
        this.target = null;
    }
}
