package com.ixbebex.ZHChat.module.stranger;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

/**
 * Binds the @BindView fields of StrangerActivity and its @OnClick views; unbind() clears them.
 */
public class StrangerActivityBinder<T extends StrangerActivity> implements Unbinder {
  protected T target;
  private View viewStrangerDetailSendmsg;
  private View viewStrangerDetailAddFriend;

  public StrangerActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mUserIcon = finder.findRequiredViewAsType(source, R.id.item_user_detail_icon, "field 'mUserIcon'", ImageView.class);
    target.mNameTv = finder.findRequiredViewAsType(source, R.id.item_user_detail_name, "field 'mNameTv'", TextView.class);
    target.mSignTv = finder.findRequiredViewAsType(source, R.id.item_user_detail_sign, "field 'mSignTv'", TextView.class);
    target.mRoleImg = finder.findRequiredViewAsType(source, R.id.item_user_detail_role_iv, "field 'mRoleImg'", ImageView.class);
    target.mDeptNameTv = finder.findRequiredViewAsType(source, R.id.item_user_detail_private_deptname, "field 'mDeptNameTv'", TextView.class);
    view = finder.findRequiredView(source, com.ixbebex.ZHChat.R.id.stranger_detail_sendmsg, "method 'onClick'");
    viewStrangerDetailSendmsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, com.ixbebex.ZHChat.R.id.stranger_detail_add_friend, "method 'onClick'");
    viewStrangerDetailAddFriend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mUserIcon = null;
    target.mNameTv = null;
    target.mSignTv = null;
    target.mRoleImg = null;
    target.mDeptNameTv = null;

    viewStrangerDetailSendmsg.setOnClickListener(null);
    viewStrangerDetailSendmsg = null;

    viewStrangerDetailAddFriend.setOnClickListener(null);
    viewStrangerDetailAddFriend = null;

    this.target = null;
  }
}
