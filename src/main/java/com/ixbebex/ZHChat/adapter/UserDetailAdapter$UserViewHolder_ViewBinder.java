/*
 * Supplies the binder that builds view bindings for a UserDetailAdapter.UserViewHolder and hands
 * each one back as its Unbinder.
 */
package com.ixbebex.ZHChat.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserDetailAdapter$UserViewHolder_ViewBinder implements ViewBinder<UserDetailAdapter.UserViewHolder> {
  @Override
  public Unbinder bind(Finder finder, UserDetailAdapter.UserViewHolder target, Object source) {
    // Each call builds a fresh binding from the given finder and source.
    return new UserDetailAdapter$UserViewHolder_ViewBinding<>(target, finder, source);
  }
}
