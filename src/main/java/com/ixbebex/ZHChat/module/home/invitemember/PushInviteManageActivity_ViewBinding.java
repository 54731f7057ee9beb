package com.ixbebex.ZHChat.module.home.invitemember;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ixbebex.ZHChat.R;

/**
 * Binds the @BindView fields of PushInviteManageActivity; unbind() clears them.
 */
public class PushInviteManageActivity_ViewBinding<T extends PushInviteManageActivity> implements Unbinder {
  protected T target;

  public PushInviteManageActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.invite_rv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
