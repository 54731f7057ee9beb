/*
 * Looks up the list fragment's four views by id through the Finder and stores them on it, and
 * unbind clears them again.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.statistics;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class StatisticsListFragmentUnbinder<T extends StatisticsListFragment> implements Unbinder {
  protected T target;

  public StatisticsListFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // empty_view and select_view are bound as plain Views with no type check, unlike recyclerView
    // and select_img.
    target.empty_view = finder.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
    target.select_view = finder.findRequiredView(source, R.id.select_view, "field 'select_view'");
    target.select_img = finder.findRequiredViewAsType(source, R.id.select_img, "field 'select_img'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second call. On the first, it clears the fields and then drops the target
    // reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.recyclerView = null;
    target.empty_view = null;
    target.select_view = null;
    target.select_img = null;

    this.target = null;
  }
}
