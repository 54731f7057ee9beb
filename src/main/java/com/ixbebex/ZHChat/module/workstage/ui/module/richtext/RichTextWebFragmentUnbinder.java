/*
 * Binds and releases the fragment's six view fields. The constructor looks each one up by id in
 * source at once, and findRequiredView reports the quoted field name if a view is missing. unbind
 * sets every field back to null and may run only once; a second call finds target null and throws
 * IllegalStateException.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.richtext;

import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class RichTextWebFragmentUnbinder<T extends RichTextWebFragment> implements Unbinder {
  protected T target;

  public RichTextWebFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mRichTextParent = finder.findRequiredView(source, R.id.rich_text_parent, "field 'mRichTextParent'");
    target.previewImg = finder.findRequiredView(source, R.id.preview_img, "field 'previewImg'");
    target.mRichTextDetailScroll = finder.findRequiredViewAsType(source, R.id.rich_text_detail_scroll, "field 'mRichTextDetailScroll'", NestedScrollView.class);
    target.mRichTextView = finder.findRequiredViewAsType(source, R.id.rich_text_view, "field 'mRichTextView'", AdvertRichTextView.class);
    target.mBroadInvalidParent = finder.findRequiredView(source, R.id.broad_invalid_parent, "field 'mBroadInvalidParent'");
    target.mLinkWebParent = finder.findRequiredViewAsType(source, R.id.link_web_parent, "field 'mLinkWebParent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRichTextParent = null;
    target.previewImg = null;
    target.mRichTextDetailScroll = null;
    target.mRichTextView = null;
    target.mBroadInvalidParent = null;
    target.mLinkWebParent = null;

    // Clearing target marks the bindings as released for the check above.
    this.target = null;
  }
}
