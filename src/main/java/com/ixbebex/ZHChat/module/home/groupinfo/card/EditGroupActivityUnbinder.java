/*
 * Binds the seven view fields of EditGroupActivity. The constructor looks each one up by id in
 * source through the Finder, with required lookups that fail if a view is absent or of another
 * type. It assigns the results straight into the activity's package-visible fields. unbind clears
 * those fields and drops the target, so a second call throws.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.card;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.BoldTextView;

public class EditGroupActivityUnbinder<T extends EditGroupActivity> implements Unbinder {
  protected T target;

  public EditGroupActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mEditGroupTitle = finder.findRequiredViewAsType(source, R.id.edit_group_title, "field 'mEditGroupTitle'", BoldTextView.class);
    target.mEditGroupTip = finder.findRequiredViewAsType(source, R.id.edit_group_tip, "field 'mEditGroupTip'", BoldTextView.class);
    target.mEditGroupAvatar = finder.findRequiredViewAsType(source, R.id.edit_group_avatar, "field 'mEditGroupAvatar'", ImageView.class);
    target.mEditText = finder.findRequiredViewAsType(source, R.id.edit_group_text, "field 'mEditText'", EditText.class);
    target.mEditGroupClear = finder.findRequiredViewAsType(source, R.id.edit_group_clear, "field 'mEditGroupClear'", ImageView.class);
    target.mEditGroupName = finder.findRequiredViewAsType(source, R.id.edit_group_name, "field 'mEditGroupName'", BoldTextView.class);
    target.mEditGroupComplete = finder.findRequiredViewAsType(source, R.id.edit_group_complete, "field 'mEditGroupComplete'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the views be released while the activity object may still be
    // referenced.
    target.mEditGroupTitle = null;
    target.mEditGroupTip = null;
    target.mEditGroupAvatar = null;
    target.mEditText = null;
    target.mEditGroupClear = null;
    target.mEditGroupName = null;
    target.mEditGroupComplete = null;

    // Clearing target marks this unbinder as used, which the check above relies on.
    this.target = null;
  }
}
