/*
 * ButterKnife binding for PreviewPhotoActivity: the constructor looks up the pager and the
 * download image in source, assigns them to the activity and routes download clicks to
 * activity.onClick through a debouncing listener, and unbind undoes all of it.
 */
package com.ixbebex.ZHChat.module.previewphoto;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;
import cn.finalteam.galleryfinal.widget.GFViewPager;

public class PreviewPhotoActivityUnbinder<T extends PreviewPhotoActivity> implements Unbinder {
  protected T activity;

  private View downloadImageView;

  public PreviewPhotoActivityUnbinder(final T activity, Finder finder, Object source) {
    this.activity = activity;

    activity.mViewPager = finder.findRequiredViewAsType(source, R.id.preview_photo_vp_pager, "field 'mViewPager'", GFViewPager.class);
    View view;
    // The download view is also kept in downloadImageView, so unbind can detach its listener after
    // the activity field is cleared.
    view = finder.findRequiredView(source, R.id.preview_photo_download_img, "field 'mDownloadImg' and method 'onClick'");
    activity.mDownloadImg = finder.castView(view, R.id.preview_photo_download_img, "field 'mDownloadImg'", ImageView.class);
    downloadImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T activity = this.activity;
    // unbind may run only once; a second call throws because activity is set to null at the end of
    // the first.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    activity.mViewPager = null;
    activity.mDownloadImg = null;
    downloadImageView.setOnClickListener(null);
    downloadImageView = null;
    this.activity = null;
  }
}
