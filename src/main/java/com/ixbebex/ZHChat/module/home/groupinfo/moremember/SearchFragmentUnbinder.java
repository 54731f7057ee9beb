/*
 * Binds a SearchFragment's result list, its no-data view and that view's hint text from the source
 * by resource id, and sets all three back to null on unbind. Each lookup is required, so a layout
 * missing any of these ids fails at bind time instead of leaving a field null.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.moremember;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class SearchFragmentUnbinder<T extends SearchFragment> implements Unbinder {
  protected T target;

  public SearchFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.fragment_seach_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mNoDataView = finder.findRequiredView(source, R.id.fragment_seach_nodata, "field 'mNoDataView'");
    target.mHintTv = finder.findRequiredViewAsType(source, R.id.fragment_seach_nodata_hint, "field 'mHintTv'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Unbinding works once: it clears target at the end, so a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mNoDataView = null;
    target.mHintTv = null;

    this.target = null;
  }
}
