/*
 * Binds UseHelpFragment's feedback text view and recycler view to views in source, and clears them
 * in unbind. Both lookups are required and throw on a missing or mistyped view. Once unbind has
 * cleared target, calling it again throws.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.helpcenter;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class UseHelpFragmentUnbinder<T extends UseHelpFragment> implements Unbinder {
	protected T target;

	public UseHelpFragmentUnbinder(T target, Finder finder, Object source) {
		this.target = target;
		target.mTextView = finder.findRequiredViewAsType(source, R.id.help_center_feedback_tv, "field 'mTextView'", TextView.class);
		target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target.mTextView = null;
		target.mRecyclerView = null;

		this.target = null;
	}
}
