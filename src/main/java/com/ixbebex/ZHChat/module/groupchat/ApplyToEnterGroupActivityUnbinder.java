/*
 * Binds the four views of ApplyToEnterGroupActivity by resource id when constructed and clears
 * them again in unbind.
 */
package com.ixbebex.ZHChat.module.groupchat;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class ApplyToEnterGroupActivityUnbinder<T extends ApplyToEnterGroupActivity> implements Unbinder {
    protected T target;

    /**
     * Each lookup is required, so binding fails when the layout lacks one of these ids; the quoted
     * string names the field in that failure.
     */
    public ApplyToEnterGroupActivityUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        target.ivPhoto = finder.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
        target.tvNames = finder.findRequiredViewAsType(source, R.id.tv_names, "field 'tvNames'", TextView.class);
        target.applyTo = finder.findRequiredViewAsType(source, R.id.apply_to, "field 'applyTo'", TextView.class);
        target.tvPersonCount = finder.findRequiredViewAsType(source, R.id.tv_person_count, "field 'tvPersonCount'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivPhoto = null;
        target.tvNames = null;
        target.applyTo = null;
        target.tvPersonCount = null;

        this.target = null;
    }
}
