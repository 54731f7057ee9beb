/*
 * Binds the fragment's content container to its field when constructed and clears it again on
 * unbind. The lookup is required, so construction fails if the layout lacks that id, and unbind
 * works only once: a second call finds no target and throws.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.fragment;

import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

/**
 * Accepts any subclass of the fragment through T, so subclasses reuse this one binding of the
 * shared container.
 */
public class BaseTabFragmentBinder<T extends BaseTabFragment> implements Unbinder {
    protected T target;

    public BaseTabFragmentBinder(T target, Finder finder, Object source) {
        this.target = target;
        target.viewContent = finder.findRequiredViewAsType(source, R.id.content_view, "field 'viewContent'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        BaseTabFragment baseTabFragment = this.target;
        if (baseTabFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        baseTabFragment.viewContent = null;
        this.target = null;
    }
}
