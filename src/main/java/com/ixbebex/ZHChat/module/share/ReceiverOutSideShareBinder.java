/*
 * Finds the share activity's file icon and file name views and stores them in its fields. It
 * routes clicks on the send view to onClickView. unbind reverses all of this once.
 */
package com.ixbebex.ZHChat.module.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class ReceiverOutSideShareBinder<T extends ReceiverOutSideShareAcitivity> implements
    Unbinder {
  protected T target;

  private View sendFriendView;

  public ReceiverOutSideShareBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mFileIconImg = finder.findRequiredViewAsType(source, R.id.receive_file_icon, "field 'mFileIconImg'", ImageView.class);
    target.mFileNameTv = finder.findRequiredViewAsType(source, R.id.receive_file_name, "field 'mFileNameTv'", TextView.class);
    view = finder.findRequiredView(source, R.id.receive_send_friend_view, "method 'onClickView'");
    sendFriendView = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so one tap triggers one onClickView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mFileIconImg = null;
    target.mFileNameTv = null;

    // Removing the listener drops the send view's reference to the activity through the anonymous
    // listener.
    sendFriendView.setOnClickListener(null);
    sendFriendView = null;

    this.target = null;
  }
}
