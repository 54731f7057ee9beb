/*
 * Butter Knife binding for ModifyPasswordActivity. The constructor looks up the three password
 * views by id and assigns them to the activity's fields, and unbind sets those fields to null.
 * unbind works once; it clears target, so a second call throws IllegalStateException.
 */
package com.ixbebex.ZHChat.module.me.password;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class ModifyPasswordActivityUnbinder<T extends ModifyPasswordActivity> implements Unbinder {
  protected T target;

  public ModifyPasswordActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.originPwd = finder.findRequiredViewAsType(source, R.id.modify_origin_pwd_et, "field 'originPwd'", ModifyPasswordView.class);
    target.newPwd = finder.findRequiredViewAsType(source, R.id.modify_new_pwd_et, "field 'newPwd'", ModifyPasswordView.class);
    target.verifyPwd = finder.findRequiredViewAsType(source, R.id.modify_verify_pwd_et, "field 'verifyPwd'", ModifyPasswordView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.originPwd = null;
    target.newPwd = null;
    target.verifyPwd = null;

    this.target = null;
  }
}
