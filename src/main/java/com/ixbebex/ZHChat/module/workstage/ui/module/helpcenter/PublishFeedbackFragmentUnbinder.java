/*
 * Binds PublishFeedbackFragment's form views to views found in source, and routes clicks on the
 * submit button to the fragment's onViewClicked through a debouncing listener. The constructor
 * performs every required lookup. unbind later nulls the fields, removes the click listener and
 * drops target, so it can run only once per instance.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.helpcenter;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.EditTextCountView;

public class PublishFeedbackFragmentUnbinder<T extends PublishFeedbackFragment> implements Unbinder {
	protected T target;

	/**
	 * Keeps the submit view itself, so unbind can still detach its listener after
	 * target.mFeedbackSubmit has been cleared.
	 */
	private View submitView;

	public PublishFeedbackFragmentUnbinder(final T target, Finder finder, Object source) {
		this.target = target;

		target.mIssueType = finder.findRequiredViewAsType(source, R.id.issue_type, "field 'mIssueType'", TextView.class);
		target.mRadioGroup = finder.findRequiredViewAsType(source, R.id.feedback_radio_group, "field 'mRadioGroup'", RadioGroup.class);
		target.mFeedbackTheme = finder.findRequiredViewAsType(source, R.id.feedback_theme, "field 'mFeedbackTheme'", EditTextCountView.class);
		target.mFeedbackInfo = finder.findRequiredViewAsType(source, R.id.feedback_info, "field 'mFeedbackInfo'", EditTextCountView.class);
		target.mFeedbackContact = finder.findRequiredViewAsType(source, R.id.feedback_contact, "field 'mFeedbackContact'", EditTextCountView.class);
		target.mPictureRecycle = finder.findRequiredViewAsType(source, R.id.picture_recycle, "field 'mPictureRecycle'", RecyclerView.class);
		// Looked up as a plain View first, so the same instance can be cast into the Button field
		// and also receive the listener. The description names both uses, so a failure message
		// points at either one.
		View view = finder.findRequiredView(source, R.id.feedback_submit, "field 'mFeedbackSubmit' and method 'onViewClicked'");
		target.mFeedbackSubmit = finder.castView(view, R.id.feedback_submit, "field 'mFeedbackSubmit'", Button.class);
		submitView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked(clickedView);
			}
		});
	}

	@Override
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target.mIssueType = null;
		target.mRadioGroup = null;
		target.mFeedbackTheme = null;
		target.mFeedbackInfo = null;
		target.mFeedbackContact = null;
		target.mPictureRecycle = null;
		target.mFeedbackSubmit = null;

		// Detaching the listener drops the anonymous listener, which holds a reference to target,
		// so the view no longer holds the fragment.
		submitView.setOnClickListener(null);
		submitView = null;

		this.target = null;
	}
}
