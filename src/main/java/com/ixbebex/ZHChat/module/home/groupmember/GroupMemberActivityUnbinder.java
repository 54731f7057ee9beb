/*
 * Binds a GroupMemberActivity's member list, search box, clear button and letter index from the
 * source by resource id, and sets them back to null on unbind. Every lookup is required, so a
 * missing id fails when binding happens instead of later, when the activity first touches the
 * view.
 */
package com.ixbebex.ZHChat.module.home.groupmember;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.view.CharIndexView;

public class GroupMemberActivityUnbinder<T extends GroupMemberActivity> implements Unbinder {
  protected T target;

  public GroupMemberActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.activity_group_member_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mEditText = finder.findRequiredViewAsType(source, R.id.activity_group_member_search_edt, "field 'mEditText'", EditText.class);
    target.mDeleteView = finder.findRequiredView(source, R.id.activity_group_member_search_delete_icon, "field 'mDeleteView'");
    target.charView = finder.findRequiredViewAsType(source, R.id.activity_group_member_charview, "field 'charView'", CharIndexView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Only one unbind is allowed: target is set to null after the fields are cleared, and a repeat
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mEditText = null;
    target.mDeleteView = null;
    target.charView = null;

    this.target = null;
  }
}
