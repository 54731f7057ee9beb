/*
 * Assigns each bound view field of FileDownLoadActivity by id in the constructor and clears every
 * field in unbind. After unbinding, the activity's posted callbacks see null views.
 */
package com.ixbebex.ZHChat.module.broadcast.filedown;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.ProgressBarDeterminate;

public class FileDownLoadViewUnbinder<T extends FileDownLoadActivity> implements Unbinder {
  protected T target;

  /**
   * findRequiredViewAsType fails if an id is missing from the layout or has another view type, so
   * binding stops here rather than leaving a field null.
   */
  public FileDownLoadViewUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.fileNameTv = finder.findRequiredViewAsType(source, R.id.fileName, "field 'fileNameTv'", TextView.class);
    target.fileIconIv = finder.findRequiredViewAsType(source, R.id.fileIcon, "field 'fileIconIv'", ImageView.class);
    target.progressDeterminate = finder.findRequiredViewAsType(source, R.id.progressDeterminate, "field 'progressDeterminate'", ProgressBarDeterminate.class);
    target.downloadBtn = finder.findRequiredViewAsType(source, R.id.downloadBtn, "field 'downloadBtn'", Button.class);
    target.openBtn = finder.findRequiredViewAsType(source, R.id.openBtn, "field 'openBtn'", Button.class);
    target.downloadRemindTips = finder.findRequiredViewAsType(source, R.id.downloadRemindTips, "field 'downloadRemindTips'", TextView.class);
    target.fileContainer = finder.findRequiredViewAsType(source, R.id.rl, "field 'rl'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fileNameTv = null;
    target.fileIconIv = null;
    target.progressDeterminate = null;
    target.downloadBtn = null;
    target.openBtn = null;
    target.downloadRemindTips = null;
    target.fileContainer = null;

    // Dropping the reference lets the activity be collected even if this unbinder is still held
    // elsewhere.
    this.target = null;
  }
}
