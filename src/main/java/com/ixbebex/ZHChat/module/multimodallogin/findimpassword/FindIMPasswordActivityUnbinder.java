/*
 * Binds the activity's container, its two tab views and their two underline views by resource id,
 * writing each into the activity's fields. The phone and mail tab views get debouncing click
 * listeners that forward to onClickView. Those two tab views are also kept here so that unbind can
 * remove their listeners. unbind clears the activity's view fields and the listeners, and it may
 * run only once.
 */
package com.ixbebex.ZHChat.module.multimodallogin.findimpassword;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

/**
 * FindIMPasswordActivity 的视图绑定与解绑
 */
public class FindIMPasswordActivityUnbinder<T extends FindIMPasswordActivity> implements Unbinder {
  /**
   * Becomes null after unbind. That null is how a second unbind call is detected.
   */
  protected T target;

  private View phoneTypeView;

  private View mailTypeView;

  public FindIMPasswordActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.containerView = finder.findRequiredView(source, R.id.find_impwd_container_layout, "field 'containerView'");
    View view;
    // findRequiredView looks the view up by id. The string names the field and method and is used
    // in the error when the view is missing.
    view = finder.findRequiredView(source, R.id.find_impwd_type_iphone_view, "field 'mPhoneView' and method 'onClickView'");
    target.mPhoneView = view;
    phoneTypeView = view;
    // The debouncing listener passes the clicked view itself to onClickView, which switches on its
    // id.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.find_impwd_type_mail_view, "field 'mMailView' and method 'onClickView'");
    target.mMailView = view;
    mailTypeView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // The underline views have no click handler, so they are not kept for unbinding.
    target.mPhoneLineView = finder.findRequiredView(source, R.id.find_impwd_type_iphone_line, "field 'mPhoneLineView'");
    target.mMailLineView = finder.findRequiredView(source, R.id.find_impwd_type_mail_line, "field 'mMailLineView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of dereferencing the tab views, which the first call
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.containerView = null;
    target.mPhoneView = null;
    target.mMailView = null;
    target.mPhoneLineView = null;
    target.mMailLineView = null;

    phoneTypeView.setOnClickListener(null);
    phoneTypeView = null;
    mailTypeView.setOnClickListener(null);
    mailTypeView = null;

    this.target = null;
  }
}
