/*
 * Connects RegisterActivity's view fields and tab clicks to its layout, then undoes that on
 * unbind. The constructor finds each required view through the Finder and stores it on the target.
 * For the two tab headers it also keeps a private reference and installs a debouncing click
 * listener that forwards to onClickView. unbind nulls the target's fields, removes both listeners
 * and drops the target, so a second unbind throws.
 */
package com.ixbebex.ZHChat.module.register;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class RegisterActivityUnbinder<T extends RegisterActivity> implements Unbinder {
  protected T target;

  private View phoneView;

  private View mailView;

  public RegisterActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.containerView = finder.findRequiredView(source, R.id.register_container_layout, "field 'containerView'");
    View view;
    view = finder.findRequiredView(source, R.id.register_type_iphone_view, "field 'mPhoneView' and method 'onClickView'");
    target.mPhoneView = view;
    // Kept privately so unbind can still remove the listener after the target's field is nulled.
    phoneView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.register_type_mail_view, "field 'mMailView' and method 'onClickView'");
    target.mMailView = view;
    mailView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.mPhoneLineView = finder.findRequiredView(source, R.id.register_type_iphone_line, "field 'mPhoneLineView'");
    target.mMailLineView = finder.findRequiredView(source, R.id.register_type_mail_line, "field 'mMailLineView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; a repeated call is rejected, not ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.containerView = null;

    target.mPhoneView = null;
    target.mMailView = null;
    target.mPhoneLineView = null;
    target.mMailLineView = null;

    phoneView.setOnClickListener(null);
    phoneView = null;
    mailView.setOnClickListener(null);
    mailView = null;

    this.target = null;
  }
}
