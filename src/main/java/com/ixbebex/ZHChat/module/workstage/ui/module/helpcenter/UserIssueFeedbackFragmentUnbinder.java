/*
 * Binds UserIssueFeedbackFragment's five annotated view fields to views found in source by
 * resource id: the feedback text, the empty-state text, the recycler view and two image views. It
 * clears them again in unbind. Every lookup is required, so a missing id or the wrong view class
 * throws in the constructor. unbind nulls the fields and then target, so a repeat call throws
 * IllegalStateException.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.helpcenter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class UserIssueFeedbackFragmentUnbinder<T extends UserIssueFeedbackFragment>
    implements Unbinder {
  protected T target;

  public UserIssueFeedbackFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;
    target.mTextView =
        finder.findRequiredViewAsType(
            source, R.id.help_center_feedback_tv, "field 'mTextView'", TextView.class);
    target.emptyFeedback =
        finder.findRequiredViewAsType(
            source, R.id.empty_feedback, "field 'emptyFeedback'", TextView.class);
    target.mRecyclerView =
        finder.findRequiredViewAsType(
            source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mFishIcon =
        finder.findRequiredViewAsType(
            source, R.id.help_center_fish, "field 'mFishIcon'", ImageView.class);
    target.mWaveIcon =
        finder.findRequiredViewAsType(
            source, R.id.help_center_waves, "field 'mWaveIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mTextView = null;
    target.emptyFeedback = null;
    target.mRecyclerView = null;
    target.mFishIcon = null;
    target.mWaveIcon = null;

    this.target = null;
  }
}
