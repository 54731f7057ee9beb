/*
 * Butter Knife ViewBinder for ContactManageVerbFragment: bind passes the target, the Finder and
 * the source to a new ContactManageVerbFragmentUnbinder and returns it.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ContactManageVerbFragment_ViewBinder implements ViewBinder<ContactManageVerbFragment> {
  @Override
  public Unbinder bind(Finder finder, ContactManageVerbFragment target, Object source) {
    return new ContactManageVerbFragmentUnbinder<>(target, finder, source);
  }
}
