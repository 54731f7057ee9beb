/*
 * Holds the pageView binding for a BaseFinancialFragment: the constructor looks the view up in
 * source and assigns it, and unbind clears it and forgets the target.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class BaseFinancialFragmentUnbinder<T extends BaseFinancialFragment> implements Unbinder {
  protected T target;

  public BaseFinancialFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.pageView = finder.findRequiredViewAsType(source, R.id.pageView, "field 'pageView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pageView = null;

    this.target = null;
  }
}
