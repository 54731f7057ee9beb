/*
 * Binds the login button to RegisterSuccessActivity. The constructor stores the required view on
 * the target and forwards its debounced clicks to onClickView. unbind nulls the field, removes the
 * listener and drops the target, so a second unbind throws IllegalStateException.
 */
package com.ixbebex.ZHChat.module.register;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class RegisterSuccessActivityUnbinder<T extends RegisterSuccessActivity> implements Unbinder {
  protected T target;

  private View loginView;

  public RegisterSuccessActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.register_success_login, "field 'mLoginView' and method 'onClickView'");
    target.mLoginView = view;
    // Kept so unbind can reach the view after the target's field is cleared.
    loginView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLoginView = null;

    loginView.setOnClickListener(null);
    loginView = null;

    this.target = null;
  }
}
