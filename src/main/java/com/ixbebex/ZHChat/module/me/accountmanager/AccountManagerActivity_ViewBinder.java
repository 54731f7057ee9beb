/*
 * Creates the AccountManagerActivityUnbinder that binds the activity's views from source, and
 * returns it so the views can be released later.
 */
package com.ixbebex.ZHChat.module.me.accountmanager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AccountManagerActivity_ViewBinder implements ViewBinder<AccountManagerActivity> {
  @Override
  public Unbinder bind(Finder finder, AccountManagerActivity target, Object source) {
    return new AccountManagerActivityUnbinder<>(target, finder, source);
  }
}
