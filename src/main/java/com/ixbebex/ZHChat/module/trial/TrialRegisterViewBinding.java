/*
 * Binds the first step layout of the trial registration screen as a RelativeLayout and clears it
 * on unbind; calling unbind again throws because target is then null.
 */
package com.ixbebex.ZHChat.module.trial;

import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class TrialRegisterViewBinding<T extends TrialRegisterActivity> implements Unbinder {
  protected T target;

  public TrialRegisterViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Fails during construction if schedule_rl1 is absent from source or is not a RelativeLayout.
    target.scheduleRl1 = finder.findRequiredViewAsType(source, R.id.schedule_rl1, "field 'scheduleRl1'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.scheduleRl1 = null;

    this.target = null;
  }
}
