package com.ixbebex.ZHChat.module.me.setting;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;
import com.ixbebex.ZHChat.commonview.SettingItem;

/**
 * Binds the @BindView fields of SettingActivity; unbind() clears them.
 */
public class SettingActivity_Unbinder<T extends SettingActivity> implements Unbinder {
  protected T target;

  public SettingActivity_Unbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mModifyUserInfo = finder.findRequiredViewAsType(source, R.id.modify_user_info, "field 'mModifyUserInfo'", SettingItem.class);
    target.mLogoutAccount = finder.findRequiredViewAsType(source, R.id.logout_account, "field 'mLogoutAccount'", SettingItem.class);
    target.mUserLicense = finder.findRequiredViewAsType(source, R.id.about_user_license, "field 'mUserLicense'", SettingItem.class);
    target.mPrivacy = finder.findRequiredViewAsType(source, R.id.about_privacy, "field 'mPrivacy'", SettingItem.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mModifyUserInfo = null;
    target.mLogoutAccount = null;
    target.mUserLicense = null;
    target.mPrivacy = null;

    this.target = null;
  }
}
