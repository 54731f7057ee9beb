/*
 * ButterKnife binding that fills mComplainInfo as soon as it is constructed and keeps the activity
 * so unbind can clear it. unbind works once; a second call throws IllegalStateException.
 */
package com.ixbebex.ZHChat.module.complain;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class ComplainActivityUnbinder<T extends ComplainActivity> implements Unbinder {
  protected T target;

  public ComplainActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mComplainInfo = finder.findRequiredViewAsType(source, R.id.complain_info, "field 'mComplainInfo'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mComplainInfo = null;

    this.target = null;
  }
}
