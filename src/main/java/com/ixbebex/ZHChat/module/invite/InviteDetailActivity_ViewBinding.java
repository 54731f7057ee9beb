package com.ixbebex.ZHChat.module.invite;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ixbebex.ZHChat.R;

/**
 * Binds the @BindView fields of InviteDetailActivity; unbind() clears them.
 */
public class InviteDetailActivity_ViewBinding<T extends InviteDetailActivity> implements Unbinder {
  protected T target;

  public InviteDetailActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.rv_invite_users = finder.findRequiredViewAsType(source, R.id.rv_invite_users, "field 'rv_invite_users'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_invite_users = null;

    this.target = null;
  }
}
