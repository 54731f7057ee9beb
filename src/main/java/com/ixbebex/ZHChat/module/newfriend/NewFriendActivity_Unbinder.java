package com.ixbebex.ZHChat.module.newfriend;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ixbebex.ZHChat.R;

/**
 * Binds the @BindView fields of NewFriendActivity; unbind() clears them.
 */
public class NewFriendActivity_Unbinder<T extends NewFriendActivity> implements Unbinder {
  protected T target;

  public NewFriendActivity_Unbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.rv_new_friend = finder.findRequiredViewAsType(source, R.id.rv_new_friend, "field 'rv_new_friend'", RecyclerView.class);
    target.btn_multiple_choice = finder.findRequiredViewAsType(source, R.id.btn_multiple_choice, "field 'btn_multiple_choice'", Button.class);
    target.ll_accept_all = finder.findRequiredViewAsType(source, R.id.ll_accept_all, "field 'll_accept_all'", LinearLayout.class);
    target.tv_no_data_prompt = finder.findRequiredViewAsType(source, R.id.tv_no_data_prompt, "field 'tv_no_data_prompt'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_new_friend = null;
    target.btn_multiple_choice = null;
    target.ll_accept_all = null;
    target.tv_no_data_prompt = null;

    this.target = null;
  }
}
