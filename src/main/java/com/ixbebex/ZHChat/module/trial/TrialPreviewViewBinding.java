/*
 * Binds the single preview ImageView of the trial photo preview activity and clears it on unbind.
 * A second unbind throws because target is by then null.
 */
package com.ixbebex.ZHChat.module.trial;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class TrialPreviewViewBinding<T extends TrialPreviewPhotoActivity> implements Unbinder {
  protected T target;

  public TrialPreviewViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Construction fails if the layout lacks this id or the view is not an ImageView.
    target.mPhotoImg = finder.findRequiredViewAsType(source, R.id.trial_preview_photo_img, "field 'mPhotoImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPhotoImg = null;

    this.target = null;
  }
}
