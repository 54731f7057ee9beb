package com.ixbebex.ZHChat.module.home.invitemember;

import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.commonview.BoldTextView;

/**
 * Binds the @BindView fields of GroupInviteConfirmActivity; unbind() clears them.
 */
public class GroupInviteConfirmActivityUnbinder<T extends GroupInviteConfirmActivity> implements Unbinder {
  protected T target;

  public GroupInviteConfirmActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mAvatar = finder.findRequiredViewAsType(source, R.id.group_invite_avatar, "field 'mAvatar'", ImageView.class);
    target.mGroupInviteName = finder.findRequiredViewAsType(source, R.id.group_invite_name, "field 'mGroupInviteName'", BoldTextView.class);
    target.mGroupInviteDesc = finder.findRequiredViewAsType(source, R.id.group_invite_desc, "field 'mGroupInviteDesc'", BoldTextView.class);
    target.mGroupInviteOperateBtn = finder.findRequiredViewAsType(source, R.id.group_invite_operate_btn, "field 'mGroupInviteOperateBtn'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAvatar = null;
    target.mGroupInviteName = null;
    target.mGroupInviteDesc = null;
    target.mGroupInviteOperateBtn = null;

    this.target = null;
  }
}
