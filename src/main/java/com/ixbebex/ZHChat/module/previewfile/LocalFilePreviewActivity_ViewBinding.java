/*
 * Fills the preview activity's name label, icon, open button and container fields from its layout
 * when constructed, and nulls them again on unbind. It keeps only the target; no click listeners
 * are attached here.
 */
package com.ixbebex.ZHChat.module.previewfile;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class LocalFilePreviewActivity_ViewBinding<T extends LocalFilePreviewActivity> implements Unbinder {
  protected T target;

  public LocalFilePreviewActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.fileNameTv = finder.findRequiredViewAsType(source, R.id.fileName, "field 'fileNameTv'", TextView.class);
    target.fileIconIv = finder.findRequiredViewAsType(source, R.id.fileIcon, "field 'fileIconIv'", ImageView.class);
    target.openBtn = finder.findRequiredViewAsType(source, R.id.openBtn, "field 'openBtn'", Button.class);
    target.rl = finder.findRequiredViewAsType(source, R.id.rl, "field 'rl'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws, because the first unbind set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fileNameTv = null;
    target.fileIconIv = null;
    target.openBtn = null;
    target.rl = null;

    this.target = null;
  }
}
