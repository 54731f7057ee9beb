/*
 * Butter Knife-style Unbinder that looks up custom_view1 as a FrameLayout when constructed, stores
 * it in the fragment's mFrameLayout, and nulls that field and the target on unbind.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker;

import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class QuoteSourceFragmentBinder<T extends BondBrokerQuoteSourceFragment> implements Unbinder {
  protected T target;

  public QuoteSourceFragmentBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mFrameLayout = finder.findRequiredViewAsType(source, R.id.custom_view1, "field 'mFrameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Because the first unbind clears target, a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFrameLayout = null;

    this.target = null;
  }
}
