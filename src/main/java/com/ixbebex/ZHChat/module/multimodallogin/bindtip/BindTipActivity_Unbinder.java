package com.ixbebex.ZHChat.module.multimodallogin.bindtip;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

/**
 * Binds BindTipActivity's views and routes both buttons to clickView; unbind() undoes both.
 */
public class BindTipActivity_Unbinder<T extends BindTipActivity> implements Unbinder {
  protected T target;

  private View bindClickView;

  private View knowClickView;

  public BindTipActivity_Unbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.mTopImg = finder.findRequiredViewAsType(source, R.id.activity_bind_top, "field 'mTopImg'", ImageView.class);
    target.mBottomImg = finder.findRequiredViewAsType(source, R.id.activity_bind_bottom, "field 'mBottomImg'", ImageView.class);
    target.mContainerView = finder.findRequiredView(source, R.id.activity_bind_tip_view, "field 'mContainerView'");
    View view = finder.findRequiredView(source, R.id.activity_bind_tip_bind, "field 'bindTipeView' and method 'clickView'");
    target.bindTipeView = view;
    bindClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_bind_tip_know, "field 'knowView' and method 'clickView'");
    target.knowView = view;
    knowClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickView(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopImg = null;
    target.mBottomImg = null;
    target.mContainerView = null;
    target.bindTipeView = null;
    target.knowView = null;

    bindClickView.setOnClickListener(null);
    bindClickView = null;
    knowClickView.setOnClickListener(null);
    knowClickView = null;

    this.target = null;
  }
}
