package com.ixbebex.ZHChat.module.group;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ixbebex.ZHChat.R;

/**
 * Binds the @BindView fields of GroupActivity; unbind() clears them.
 */
public class GroupActivityUnbinder<T extends GroupActivity> implements Unbinder {
  protected T target;

  public GroupActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.rv_group_list = finder.findRequiredViewAsType(source, R.id.rv_group_list, "field 'rv_group_list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_group_list = null;

    this.target = null;
  }
}
