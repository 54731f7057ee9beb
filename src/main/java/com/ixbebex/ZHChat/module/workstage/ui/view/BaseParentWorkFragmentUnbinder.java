/*
 * Binds and clears the two view fields of a BaseParentWorkFragment. The constructor finds pageView
 * and fragment_container in the source through the finder, and each must exist with the given
 * type. unbind nulls both fields and drops the target.
 */
package com.ixbebex.ZHChat.module.workstage.ui.view;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class BaseParentWorkFragmentUnbinder<T extends BaseParentWorkFragment> implements Unbinder {
  protected T target;

  public BaseParentWorkFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.pageView = finder.findRequiredViewAsType(source, R.id.pageView, "field 'pageView'", LinearLayout.class);
    target.mCustomLayout = finder.findRequiredViewAsType(source, R.id.fragment_container, "field 'mCustomLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.pageView = null;
    target.mCustomLayout = null;

    this.target = null;
  }
}
