/*
 * Sets three required views from the source into fields of a WebViewActivity when constructed, and
 * unbind sets them back to null. target is cleared after the first unbind, so a second unbind call
 * throws IllegalStateException.
 */
package com.ixbebex.ZHChat.common;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class WebViewActivityUnbinder<T extends WebViewActivity> implements Unbinder {
  protected T target;

  public WebViewActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view is of another type; the quoted
    // field text is used in that error.
    target.mIvLoading = finder.findRequiredViewAsType(source, R.id.iv_loading, "field 'mIvLoading'", ImageView.class);
    target.frame_layout = finder.findRequiredViewAsType(source, R.id.frame_layout, "field 'frame_layout'", FrameLayout.class);
    target.mRelativeLayout = finder.findRequiredViewAsType(source, R.id.relativeLayout, "field 'mRelativeLayout'", LinearLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvLoading = null;
    target.frame_layout = null;
    target.mRelativeLayout = null;

    this.target = null;
  }
}
