/*
 * ButterKnife binding for PreviewPhotoInChatActivity. The constructor looks up eight views in
 * source and assigns them to the activity's fields. It gives the save, edit and more buttons each
 * a debouncing listener that calls the shared activity.onClick with the tapped view. The operation
 * sheet is bound as an ImageOperatePop, so the layout must declare it with that class, and unbind
 * clears every field and listener.
 */
package com.ixbebex.ZHChat.module.previewphoto;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;
import cn.finalteam.galleryfinal.widget.GFViewPager;

public class PreviewPhotoInChatActivityUnbinder<T extends PreviewPhotoInChatActivity> implements Unbinder {
  protected T activity;

  private View saveImageView;

  private View editImageView;

  private View moreImageView;

  public PreviewPhotoInChatActivityUnbinder(final T activity, Finder finder, Object source) {
    this.activity = activity;

    // Each required lookup fails with an error naming the quoted field when its id is missing, so
    // every id must exist in the activity's layout.
    activity.mPageRootView = finder.findRequiredView(source, R.id.page_root_view, "field 'mPageRootView'");
    activity.mPreviewHolder = finder.findRequiredView(source, R.id.preview_holder, "field 'mPreviewHolder'");
    activity.mViewPager = finder.findRequiredViewAsType(source, R.id.preview_photo_vp_pager, "field 'mViewPager'", GFViewPager.class);
    activity.imgParentLayout = finder.findRequiredViewAsType(source, R.id.ll_image_parent, "field 'imgParentLayout'", LinearLayout.class);
    View view;
    view = finder.findRequiredView(source, R.id.preview_photo_save_img, "field 'mSaveImg' and method 'onClick'");
    activity.mSaveImg = finder.castView(view, R.id.preview_photo_save_img, "field 'mSaveImg'", ImageView.class);
    saveImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.preview_photo_edit_img, "field 'mEditImg' and method 'onClick'");
    activity.mEditImg = finder.castView(view, R.id.preview_photo_edit_img, "field 'mEditImg'", ImageView.class);
    editImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.preview_photo_more, "field 'mMoreImg' and method 'onClick'");
    activity.mMoreImg = finder.castView(view, R.id.preview_photo_more, "field 'mMoreImg'", ImageView.class);
    moreImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    activity.imageOperatePop = finder.findRequiredViewAsType(source, R.id.image_operate_pop, "field 'imageOperatePop'", ImageOperatePop.class);
  }

  @Override
  public void unbind() {
    T activity = this.activity;
    // Guards against a second unbind: activity is nulled at the end, so a repeated call throws
    // instead of touching cleared views.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    activity.mPageRootView = null;
    activity.mPreviewHolder = null;
    activity.mViewPager = null;
    activity.imgParentLayout = null;
    activity.mSaveImg = null;
    activity.mEditImg = null;
    activity.mMoreImg = null;
    activity.imageOperatePop = null;

    // The three clickable views are held here as well as in the activity, so their listeners can
    // be removed after the activity's fields are nulled.
    saveImageView.setOnClickListener(null);
    saveImageView = null;
    editImageView.setOnClickListener(null);
    editImageView = null;
    moreImageView.setOnClickListener(null);
    moreImageView = null;

    this.activity = null;
  }
}
