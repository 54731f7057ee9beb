/*
 * Butter Knife unbinder for the select-contact screen: its constructor binds mSelectContactParent
 * from the layout, and unbind later clears it.
 */
package com.ixbebex.ZHChat.module.selectcontact;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class SelectContactUIUnbinder<T extends SelectContactUI> implements Unbinder {
  protected T target;

  public SelectContactUIUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mSelectContactParent = finder.findRequiredView(source, R.id.select_contact_parent, "field 'mSelectContactParent'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSelectContactParent = null;

    this.target = null;
  }
}
