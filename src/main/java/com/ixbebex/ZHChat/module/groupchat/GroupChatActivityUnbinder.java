package com.ixbebex.ZHChat.module.groupchat;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

/**
 * Binds the @BindView fields of GroupChatActivity; unbind() clears them.
 */
public class GroupChatActivityUnbinder<T extends GroupChatActivity> implements Unbinder {
  protected T target;

  public GroupChatActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.rv_group_chat = finder.findRequiredViewAsType(source, com.ixbebex.ZHChat.R.id.rv_group_chat, "field 'rv_group_chat'", RecyclerView.class);
    target.searc_group_chat = finder.findRequiredViewAsType(source, com.ixbebex.ZHChat.R.id.searc_group_chat, "field 'searc_group_chat'", EditText.class);
    target.search_view = finder.findRequiredView(source, com.ixbebex.ZHChat.R.id.group_chat_search_view, "field 'search_view'");
    target.mEmptyLayout = finder.findRequiredViewAsType(source, R.id.tv_empty_view, "field 'mEmptyLayout'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_group_chat = null;
    target.searc_group_chat = null;
    target.search_view = null;
    target.mEmptyLayout = null;

    this.target = null;
  }
}
