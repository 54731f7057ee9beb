/*
 * Wires FeedbackChatFragment's four view fields to views found in source by resource id, and
 * clears them again in unbind. The constructor does every lookup at once, and each one is
 * required, so a missing id or a view of the wrong class makes the Finder throw rather than leave
 * a field null. unbind nulls the fields and then its own target reference, so a second call throws
 * IllegalStateException.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.helpcenter;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ixbebex.ZHChat.module.home.expression.EmotionSchedulerView;
import com.ixbebex.ZHChat.module.workstage.ui.module.helpcenter.view.FeedbackChatFooterBar;

public class FeedbackChatFragmentUnbinder<T extends FeedbackChatFragment> implements Unbinder {
	protected T target;

	public FeedbackChatFragmentUnbinder(T target, Finder finder, Object source) {
		this.target = target;
		target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.feedback_chat_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
		target.mSmartRefreshLayout = finder.findRequiredViewAsType(source, R.id.feedback_smart, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
		target.mChatFooterBar = finder.findRequiredViewAsType(source, R.id.chat_footer, "field 'mChatFooterBar'", FeedbackChatFooterBar.class);
		target.emotionSchedulerView = finder.findRequiredViewAsType(source, R.id.emotion_scheduler_view, "field 'emotionSchedulerView'", EmotionSchedulerView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target.mRecyclerView = null;
		target.mSmartRefreshLayout = null;
		target.mChatFooterBar = null;
		target.emotionSchedulerView = null;

		this.target = null;
	}
}
