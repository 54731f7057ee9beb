/*
 * Binds the list screen's three views into the activity's fields and routes taps on the
 * create-group text to the activity's onClick. Each binding is meant to be unbound once: unbind
 * clears the fields and the click listener, then drops its activity reference.
 */
package com.ixbebex.ZHChat.module.grouphair;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class GroupHairListBinding<T extends GroupHairListActivity> implements Unbinder {
  protected T activity;

  private View clickView;

  public GroupHairListBinding(final T activity, Finder finder, Object source) {
    this.activity = activity;

    View view;
    // A required lookup, so a layout missing this view fails during binding instead of later.
    view = finder.findRequiredView(source, R.id.create_group_tv, "field 'mCreateGroupTv' and method 'onClick'");
    activity.mCreateGroupTv = finder.castView(view, R.id.create_group_tv, "field 'mCreateGroupTv'", TextView.class);
    // Kept so unbind can detach the listener from the same view.
    clickView = view;
    // The debouncing listener collapses rapid repeated taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onClick(clicked);
      }
    });
    activity.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    activity.mEmptyMassGroup = finder.findRequiredViewAsType(source, R.id.empty_mass_group, "field 'mEmptyMassGroup'", TextView.class);
  }

  @Override
  public void unbind() {
    T activity = this.activity;
    // A second unbind finds the activity already null and throws instead of clearing again.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    activity.mCreateGroupTv = null;
    activity.mRecyclerView = null;
    activity.mEmptyMassGroup = null;

    clickView.setOnClickListener(null);
    clickView = null;

    this.activity = null;
  }
}
