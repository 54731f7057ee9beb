/*
 * Binds ServiceFeedbackFragment's search bar, recycler view and empty-state text to views found in
 * source by id, and clears them in unbind. Each lookup is required, so a missing view throws
 * during construction. unbind nulls target last, so a second call throws IllegalStateException
 * rather than touching the fields again.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.helpcenter;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.SearchBarView;

public class ServiceFeedbackFragmentUnbinder<T extends ServiceFeedbackFragment> implements Unbinder {
	protected T target;

	public ServiceFeedbackFragmentUnbinder(T target, Finder finder, Object source) {
		this.target = target;
        target.mFeedbackSearch = finder.findRequiredViewAsType(source, R.id.feedback_search, "field 'mFeedbackSearch'", SearchBarView.class);
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mEmptyFeedback = finder.findRequiredViewAsType(source, R.id.empty_feedback, "field 'mEmptyFeedback'", TextView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mFeedbackSearch = null;
        target.mRecyclerView = null;
        target.mEmptyFeedback = null;

		this.target = null;
	}
}
